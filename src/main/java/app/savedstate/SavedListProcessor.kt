package app.savedstate

import androidx.compose.runtime.saveable.SaverScope

/**
 * Saves a list through [process] and checks that every item of it can be saved: listSaver's save.
 */
class SavedListProcessor(process: SaverScope.(Any?) -> List<Any?>) : (SaverScope, Any?) -> Any? {
    val process: (SaverScope, Any?) -> Any? = process

    override fun invoke(scope: SaverScope, value: Any?): Any? {
        val list = process.invoke(scope, value) as List<Any?>

        list.forEach {
            // Null items always pass; any other item must be one the scope can save.
            require(it == null || scope.canBeSaved(it)) {
                "item can't be saved"
            }
        }

        // An empty list is saved as null; otherwise a new ArrayList with the same items is
        // returned.
        return if (list.isEmpty()) null
        else ArrayList(list)
    }
}
