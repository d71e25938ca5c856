package app.ui

/**
 * Selects the second value of a LabelPair.
 */
object LabelSelector : Function1<LabelPair, Any?> {
    override fun invoke(pair: LabelPair): Any? {
        // Returns the second value as it is and ignores the first.
        return pair.second
    }
}
