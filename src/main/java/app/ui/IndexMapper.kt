/*
 * Turns an index into mapper(items[index]); every kind takes the same path, and an out-of-range
 * index throws.
 */
package app.ui

/**
 * Maps a list index to mapper(items[index]).
 */
class IndexMapper(
    val kind: Int,
    val mapper: Function1<Any?, Any?>,
    val items: List<Any?>,
) : Function1<Int, Any?> {
    fun mapAt(index: Int): Any? {
        return when (kind) {
            0 -> mapper(items[index])
            1 -> mapper(items[index])
            else -> mapper(items[index])
        }
    }

    override fun invoke(index: Int): Any? = mapAt(index)
}
