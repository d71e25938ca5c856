package app.savedstate

/**
 * Tells whether a key can be saved; without a validator every key can.
 */
class SaveableKeyCheck(val holder: RememberSaveableHolder) : (Any?) -> Boolean {
    override fun invoke(key: Any?): Boolean {
        // The key, null included, is passed to canSave unchanged.
        return holder.validator?.canSave(key) ?: true
    }
}
