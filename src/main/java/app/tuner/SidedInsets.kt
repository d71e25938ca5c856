package app.tuner

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection

// Reports the wrapped insets only for the sides set in the side mask (WindowInsets.only).
class SidedInsets(
    insets: WindowInsets,
    @JvmField val sides: Int
) : WindowInsets {
    @JvmField
    val insets: WindowInsets = insets

    /**
     * Each side reports the wrapped inset only when its bit is set in sides, and 0 otherwise.
     * Example: sides 16 (Top) makes getTop report while getBottom returns 0.
     */
    override fun getTop(density: Density): Int {
        val mask = this.sides and 16
        if (mask != 0) {
            return insets.getTop(density)
        }
        return 0
    }

    override fun getBottom(density: Density): Int {
        val mask = this.sides and 32
        if (mask != 0) {
            return insets.getBottom(density)
        }
        return 0
    }

    /**
     * The checked bit depends on layout direction: 8 for Ltr and 2 otherwise. getRight likewise
     * uses 4 or 1.
     */
    override fun getLeft(density: Density, layoutDirection: LayoutDirection): Int {
        val mask = when (layoutDirection) {
            LayoutDirection.Ltr -> 8
            else -> 2
        }
        val flags = this.sides and mask
        if (flags != 0) {
            return insets.getLeft(density, layoutDirection)
        }
        return 0
    }

    override fun getRight(density: Density, layoutDirection: LayoutDirection): Int {
        val mask = when (layoutDirection) {
            LayoutDirection.Ltr -> 4
            else -> 1
        }
        val flags = this.sides and mask
        if (flags != 0) {
            return insets.getRight(density, layoutDirection)
        }
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is SidedInsets) {
            return false
        }
        // equals and hashCode both use exactly insets and sides, so equal instances hash alike.
        return insets == other.insets && sides == other.sides
    }

    override fun hashCode(): Int {
        return sides.hashCode() + insets.hashCode() * 31
    }

    override fun toString(): String {
        val builder = StringBuilder("(")
        builder.append(insets)
        builder.append(" only ")
        val build = StringBuilder("WindowInsetsSides(").run {
            val names = StringBuilder()
            val value = this@SidedInsets.sides
            val start = 9
            // A side name is added only when every bit of its mask is present in sides. The masks
            // are WindowInsetsSides' Start 9, Left 10, Top 16, End 6, Right 5 and Bottom 32.
            if ((value and start) == start) {
                appendPlus("Start", names)
            }
            val left = 10
            if ((value and left) == left) {
                appendPlus("Left", names)
            }
            if ((value and 16) == 16) {
                appendPlus("Top", names)
            }
            val end = 6
            if ((value and end) == end) {
                appendPlus("End", names)
            }
            val right = 5
            if ((value and right) == right) {
                appendPlus("Right", names)
            }
            if ((value and 32) == 32) {
                appendPlus("Bottom", names)
            }
            append(names.toString()).append(')').toString()
        }
        builder.append(build)
        builder.append(")")
        return builder.toString()
    }
}

/** WindowInsetsSides' toString step: [text] after a '+' unless [names] is still empty. */
private fun appendPlus(text: String, names: StringBuilder) {
    if (names.isNotEmpty()) names.append('+')
    names.append(text)
}
