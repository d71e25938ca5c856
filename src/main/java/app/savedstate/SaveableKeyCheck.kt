package app.savedstate

/**
 * Tells whether a key can be saved; without a parent registry every key can.
 */
class SaveableKeyCheck(val holder: RememberSaveableHolder) : (Any) -> Boolean {
    override fun invoke(key: Any): Boolean {
        // The key is passed to canBeSaved unchanged.
        return holder.parentRegistry?.canBeSaved(key) ?: true
    }
}
