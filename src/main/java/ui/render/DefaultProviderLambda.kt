package ui.render

import android.graphics.PathMeasure
import android.os.Looper
import animation.AnimationDefaults
import animation.AnimationHost
import defaults.DefaultValues
import graphics.ColorValue
import graphics.PathMeasurer
import java.util.LinkedHashMap
import java.util.UUID
import kotlin.jvm.internal.Lambda
import layout.LayoutState
import material.ColorDefaults
import material.MaterialState
import material.TypeScale
import runtime.FallbackFrameClock
import runtime.UiFrameClock
import saveable.SaveableRegistry
import selection.SelectionDefaults
import style.StyleDefaults
import unit.UnitConfig

/**
 * Each kind yields one default value. Kinds without a companion constant (such as 20) must be
 * constructed directly.
 */
class DefaultProviderLambda(@JvmField val kind: Int) : Lambda<Any?>(0), () -> Any? {

    /**
     * Only kind 5 gives false. Kinds 12 and 14, and any other kind, give true.
     */
    fun flagValue(): Boolean {
        return when (kind) {
            5 -> false
            12 -> true
            else -> true
        }
    }

    override fun invoke(): Any? {
        return when (kind) {
            0 -> {
                // A fresh random UUID is produced on every call. Nothing is cached.
                UUID.randomUUID().toString()
            }

            // These kinds provide no default and return null.
            1, 2, 7, 8, 15, 22, 23, 26, 27, 28 -> {
                null
            }

            3 -> {
                AnimationDefaults.DEFAULT
            }

            4 -> {
                // Kinds 4, 6, 16, 21 and 24 build a new instance on every call, so no two callers
                // share state.
                AnimationHost()
            }

            5, 12, 14 -> {
                flagValue()
            }

            6 -> {
                LayoutState()
            }

            9 -> {
                SelectionDefaults.DEFAULT
            }

            10 -> {
                DefaultValues.INSTANCE
            }

            // A new palette is built on every call. Every color argument is 0L, and the last two
            // arguments are passed as they stand.
            11 -> {
                ColorDefaults.colors(
                    0L,
                    0L,
                    0L,
                    0L,
                    0L,
                    0L,
                    0L,
                    0L,
                    0L,
                    0L,
                    0L,
                    0L,
                    0L,
                    0L,
                    0L,
                    0L,
                    0L,
                    0L,
                    0L,
                    0L,
                    0L,
                    0L,
                    0L,
                    0L,
                    0L,
                    0L,
                    0L,
                    0L,
                    0L,
                    0L,
                    0L,
                    0L,
                    -1,
                    15
                )
            }

            13 -> {
                ColorValue(ColorValue.DEFAULT)
            }

            16 -> {
                MaterialState()
            }

            17 -> {
                UnitConfig(0)
            }

            18 -> {
                StyleDefaults.DEFAULT
            }

            19 -> {
                TypeScale(null, 32767)
            }

            20 -> {
                // When the main looper is null, the fallback clock is used instead of the UI
                // clock.
                if (Looper.getMainLooper() != null) UiFrameClock.INSTANCE else FallbackFrameClock.INSTANCE
            }

            21 -> {
                SaveableRegistry(LinkedHashMap<Any?, Any?>())
            }

            24 -> {
                PathMeasurer(PathMeasure())
            }

            25 -> {
                Unit
            }

            else -> {
                // Any unlisted kind, including negative kinds and kinds above 28, ends here.
                androidx.compose.ui.node.a_2(true, 2)
            }
        }
    }

    /**
     * These are shared singletons. Since instances hold only kind, sharing them is equivalent to
     * creating new ones.
     */
    companion object {
        @JvmField
        val DEFAULT_PROVIDER_0: DefaultProviderLambda = DefaultProviderLambda(0)

        @JvmField
        val DEFAULT_PROVIDER_1: DefaultProviderLambda = DefaultProviderLambda(1)

        @JvmField
        val DEFAULT_PROVIDER_2: DefaultProviderLambda = DefaultProviderLambda(2)

        @JvmField
        val DEFAULT_PROVIDER_3: DefaultProviderLambda = DefaultProviderLambda(3)

        @JvmField
        val DEFAULT_PROVIDER_4: DefaultProviderLambda = DefaultProviderLambda(4)

        @JvmField
        val DEFAULT_PROVIDER_5: DefaultProviderLambda = DefaultProviderLambda(5)

        @JvmField
        val DEFAULT_PROVIDER_6: DefaultProviderLambda = DefaultProviderLambda(6)

        @JvmField
        val DEFAULT_PROVIDER_7: DefaultProviderLambda = DefaultProviderLambda(7)

        @JvmField
        val DEFAULT_PROVIDER_8: DefaultProviderLambda = DefaultProviderLambda(8)

        @JvmField
        val DEFAULT_PROVIDER_9: DefaultProviderLambda = DefaultProviderLambda(9)

        @JvmField
        val DEFAULT_PROVIDER_10: DefaultProviderLambda = DefaultProviderLambda(10)

        @JvmField
        val DEFAULT_PROVIDER_11: DefaultProviderLambda = DefaultProviderLambda(11)

        @JvmField
        val DEFAULT_PROVIDER_12: DefaultProviderLambda = DefaultProviderLambda(12)

        @JvmField
        val DEFAULT_PROVIDER_13: DefaultProviderLambda = DefaultProviderLambda(13)

        @JvmField
        val DEFAULT_PROVIDER_14: DefaultProviderLambda = DefaultProviderLambda(14)

        @JvmField
        val DEFAULT_PROVIDER_15: DefaultProviderLambda = DefaultProviderLambda(15)

        @JvmField
        val DEFAULT_PROVIDER_16: DefaultProviderLambda = DefaultProviderLambda(16)

        @JvmField
        val DEFAULT_PROVIDER_17: DefaultProviderLambda = DefaultProviderLambda(17)

        @JvmField
        val DEFAULT_PROVIDER_18: DefaultProviderLambda = DefaultProviderLambda(18)

        @JvmField
        val DEFAULT_PROVIDER_19: DefaultProviderLambda = DefaultProviderLambda(19)

        @JvmField
        val DEFAULT_PROVIDER_21: DefaultProviderLambda = DefaultProviderLambda(21)

        @JvmField
        val DEFAULT_PROVIDER_22: DefaultProviderLambda = DefaultProviderLambda(22)

        @JvmField
        val DEFAULT_PROVIDER_23: DefaultProviderLambda = DefaultProviderLambda(23)

        @JvmField
        val DEFAULT_PROVIDER_24: DefaultProviderLambda = DefaultProviderLambda(24)

        @JvmField
        val DEFAULT_PROVIDER_25: DefaultProviderLambda = DefaultProviderLambda(25)

        @JvmField
        val DEFAULT_PROVIDER_26: DefaultProviderLambda = DefaultProviderLambda(26)

        @JvmField
        val DEFAULT_PROVIDER_27: DefaultProviderLambda = DefaultProviderLambda(27)

        @JvmField
        val DEFAULT_PROVIDER_28: DefaultProviderLambda = DefaultProviderLambda(28)
    }
}
