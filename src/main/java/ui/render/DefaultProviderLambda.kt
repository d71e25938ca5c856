/*
 * Supplies default values through one zero-argument lambda class, where the integer kind fixed at
 * construction decides what invoke returns. Many kinds build a fresh object on every call, such as
 * a random UUID string, Shapes, Typography or a light colour scheme. Others hand back shared
 * constants, Unit or null. The companion keeps one ready instance for each kind it lists, so
 * callers can pass these as default factories without allocating the lambda itself. Kinds with no
 * branch fall through to a new virtual LayoutNode.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
@file:OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class, androidx.compose.material3.ExperimentalMaterial3Api::class)

package ui.render

import android.graphics.PathMeasure
import android.os.Looper
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.foundation.IndicationAccess
import androidx.compose.foundation.OverscrollConfiguration
import androidx.compose.foundation.text.selection.TextSelectionColors
import androidx.compose.material3.RippleConfiguration
import androidx.compose.material3.Shapes
import androidx.compose.material3.Typography
import androidx.compose.material3.lightColorScheme
import androidx.compose.material3.tokens.DefaultTextStyle
import androidx.compose.runtime.FrameClockAccess
import androidx.compose.ui.graphics.AndroidPathMeasure
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.unit.Dp
import app.savedstate.RememberSaveableHolder
import java.util.LinkedHashMap
import java.util.UUID
import kotlin.jvm.internal.Lambda

/**
 * kind is read on every invoke and must match one of invoke's branches to get anything other than
 * a LayoutNode.
 */
class DefaultProviderLambda(@JvmField val kind: Int) : Lambda<Any?>(0), () -> Any? {

    /**
     * Kind 5 yields false; every other kind, including 12 and 14, yields true. invoke reaches this
     * only for kinds 5, 12 and 14.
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
                // A new random id per call, so two calls on the same instance return different
                // strings.
                UUID.randomUUID().toString()
            }

            1, 2, 7, 8, 15, 22, 23, 26, 27, 28 -> {
                // All of these kinds share a null default.
                null
            }

            3 -> {
                // Returns the shared easing object, not a copy.
                FastOutSlowInEasing
            }

            4 -> {
                OverscrollConfiguration()
            }

            5, 12, 14 -> {
                // Resolves through flagValue: kind 5 gives false, while kinds 12 and 14 give true.
                flagValue()
            }

            6 -> {
                Shapes()
            }

            9 -> {
                // Stand-in for foundation's private DefaultTextSelectionColors, with its colours.
                TextSelectionColors(Color(0xFF4286F4), Color(0xFF4286F4).copy(alpha = 0.4f))
            }

            10 -> {
                // The default indication from IndicationAccess, returned as is.
                IndicationAccess.defaultIndication()
            }

            // A new palette is built on every call, every colour taking its default.
            11 -> {
                lightColorScheme()
            }

            13 -> {
                // Opaque black as a shared constant.
                Color.Black
            }

            16 -> {
                RippleConfiguration()
            }

            17 -> {
                // A zero-width Dp.
                Dp(0f)
            }

            18 -> {
                // The shared default text style, not a new instance.
                DefaultTextStyle
            }

            19 -> {
                // Every style takes its default.
                Typography()
            }

            20 -> {
                // When Looper.getMainLooper() returns null, the fallback clock is returned instead
                // of the choreographer-backed one.
                if (Looper.getMainLooper() != null) FrameClockAccess.choreographerClock() else FrameClockAccess.fallbackClock()
            }

            21 -> {
                // Each call gets its own empty LinkedHashMap, so holders from separate calls never
                // share saved entries.
                RememberSaveableHolder(LinkedHashMap<Any?, Any?>())
            }

            24 -> {
                // Wraps a new platform PathMeasure per call, so measuring with one result does not
                // affect another.
                AndroidPathMeasure(PathMeasure())
            }

            25 -> {
                // Unit gives a non-null default that carries no value.
                Unit
            }

            else -> {
                // Any kind not listed above, for example 29 or -1, ends here and builds a new
                // virtual LayoutNode on each call.
                LayoutNode(isVirtual = true)
            }
        }
    }

    companion object {
        /**
         * These instances are shared, yet kinds that construct objects still return a new object
         * on each invoke.
         */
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
