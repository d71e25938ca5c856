package app.ui

// Predicate that checks whether an entry's value is the empty string
object EmptyTextCheck : (KeyValue) -> Boolean {
    /**
     * Only a value equal to the empty string matches. Blank text such as a single space does not.
     */
    override fun invoke(it: KeyValue) = it.value == ""
}
