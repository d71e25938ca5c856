package app.savedstate

/**
 * Saves the current value of [holder] with its saver.
 */
class StateValueReader(val holder: SaveableHolder) : () -> Any? {
    override fun invoke(): Any? {
        val currentSaver = holder.saver
        // Throws IllegalArgumentException when no value has been set yet.
        var currentValue = requireNotNull(holder.value) { "Value should be initialized" }

        return with(currentSaver) { holder.save(currentValue) }
    }
}
