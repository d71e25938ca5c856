package app.savedstate

import s.n2_2

/**
 * Saves a list through [process] and checks that every item of it can be saved.
 */
class SavedListProcessor(process: n2_2) : (SaveableHolder, Any?) -> Any? {
    val process: (SaveableHolder, Any?) -> Any? = process

    override fun invoke(holder: SaveableHolder, scope: Any?): Any? {
        val list = process.invoke(holder, scope) as List<Any?>

        list.forEach {
            // Null items always pass; any other item must pass the holder's validator, and with no
            // validator every item passes.
            require(it == null || holder.validator?.canSave(it) ?: true) {
                "item can't be saved"
            }
        }

        // An empty list is saved as null; otherwise a new ArrayList with the same items is
        // returned.
        return if (list.isEmpty()) null
        else ArrayList(list)
    }
}
