package app.tuner

import kotlin.jvm.internal.j_2
import ui.unit.Density
import ui.unit.LayoutDirection

// Reports the wrapped insets only for the sides set in the side mask.
class SidedInsets(
    insets: SystemInsets,
    @JvmField val sides: Int
) : WindowInsetsProvider {
    @JvmField
    val insets: WindowInsetsProvider = insets

    /**
     * Each side reports the wrapped inset only when its bit is set in sides, and 0 otherwise.
     * Example: sides 16 makes insetLeft report while insetTop returns 0.
     */
    override fun insetLeft(density: Density): Int {
        val mask = this.sides and 16
        if (mask != 0) {
            val result = insets.insetLeft(density)
            return result
        }
        return 0
    }

    override fun insetTop(density: Density): Int {
        val mask = this.sides and 32
        if (mask != 0) {
            val result = insets.insetTop(density)
            return result
        }
        return 0
    }

    /**
     * The checked bit depends on layout direction: 8 for Ltr and 2 otherwise. insetBottom likewise
     * uses 4 or 1.
     */
    override fun insetRight(density: Density, layoutDirection: LayoutDirection): Int {
        val mask = when (layoutDirection) {
            LayoutDirection.Ltr -> 8
            else -> 2
        }
        val flags = this.sides and mask
        if (flags != 0) {
            return insets.insetRight(density, layoutDirection)
        }
        return 0
    }

    override fun insetBottom(density: Density, layoutDirection: LayoutDirection): Int {
        val mask = when (layoutDirection) {
            LayoutDirection.Ltr -> 4
            else -> 1
        }
        val flags = this.sides and mask
        if (flags != 0) {
            return insets.insetBottom(density, layoutDirection)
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
        val f = insets
        builder.append(f)
        builder.append(" only ")
        val build = StringBuilder("WindowInsetsSides(").run {
            val names = StringBuilder()
            val value = this@SidedInsets.sides
            val start = j_2.M
            // A side name is added only when every bit of its mask is present in sides.
            if ((value and start) == start) {
                j_2.n0("Start", names)
            }
            val left = j_2.O
            if ((value and left) == left) {
                j_2.n0("Left", names)
            }
            if ((value and 16) == 16) {
                j_2.n0("Top", names)
            }
            val end = j_2.N
            if ((value and end) == end) {
                j_2.n0("End", names)
            }
            val right = j_2.P
            if ((value and right) == right) {
                j_2.n0("Right", names)
            }
            if ((value and 32) == 32) {
                j_2.n0("Bottom", names)
            }
            append(names.toString()).append(')').toString()
        }
        builder.append(build)
        val suffix = ")"
        builder.append(suffix)
        return builder.toString()
    }
}
