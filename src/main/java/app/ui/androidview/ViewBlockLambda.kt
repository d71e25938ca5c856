/*
 * Dispatches two-argument callbacks by the integer variant fixed at construction. invoke sends
 * variants 0 to 4 to applyBlock, which looks up a layout node's ViewFactoryHolder and stores a
 * reset, update or release block on it. Variants 5 to 9 set one other holder property each:
 * modifier, density, lifecycle owner, saved-state registry owner or layout direction. All higher
 * variants go to content, which reads the pair as a Composer and a changed mask and emits a text
 * label, a top app bar or a search icon. Holder lookups go through HolderLookup, and the search
 * icon built by variant 27 is kept in the file-level searchIcon.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_PARAMETER_TYPE")
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class, ExperimentalMaterial3Api::class)

package app.ui.androidview

import android.view.View
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalTypography
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.Typography
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.DefaultFillType
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.graphics.vector.PathNode
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.ViewFactoryHolder
import androidx.lifecycle.LifecycleOwner
import androidx.savedstate.SavedStateRegistryOwner
import app.settings.ui.TextWidget
import app.ui.LocalizationUtils
import app.ui.AppSelectPieces
import app.ui.compose
import kotlin.jvm.internal.Lambda

/**
 * Two-argument callbacks selected by [variant]: 0..9 are compose-ui AndroidView's updaters of a
 * layout node's view holder, the others emit small pieces of composable content (labels of the
 * per-app config and App Select screens and the CPU manager).
 */
class ViewBlockLambda(@JvmField val variant: Int) :
    Lambda<Any?>(2), Function2<Any?, Any?, Any?> {

    /**
     * One shared instance per variant from 0 to 29, each named after its number. An instance holds
     * nothing but its variant, so callers can reuse these objects instead of constructing new
     * ones.
     */
    companion object {
        @JvmField val VARIANT_0 = ViewBlockLambda(0)
        @JvmField val VARIANT_1 = ViewBlockLambda(1)
        @JvmField val VARIANT_2 = ViewBlockLambda(2)
        @JvmField val VARIANT_3 = ViewBlockLambda(3)
        @JvmField val VARIANT_4 = ViewBlockLambda(4)
        @JvmField val VARIANT_5 = ViewBlockLambda(5)
        @JvmField val VARIANT_6 = ViewBlockLambda(6)
        @JvmField val VARIANT_7 = ViewBlockLambda(7)
        @JvmField val VARIANT_8 = ViewBlockLambda(8)
        @JvmField val VARIANT_9 = ViewBlockLambda(9)
        @JvmField val VARIANT_10 = ViewBlockLambda(10)
        @JvmField val VARIANT_11 = ViewBlockLambda(11)
        @JvmField val VARIANT_12 = ViewBlockLambda(12)
        @JvmField val VARIANT_13 = ViewBlockLambda(13)
        @JvmField val VARIANT_14 = ViewBlockLambda(14)
        @JvmField val VARIANT_15 = ViewBlockLambda(15)
        @JvmField val VARIANT_16 = ViewBlockLambda(16)
        @JvmField val VARIANT_17 = ViewBlockLambda(17)
        @JvmField val VARIANT_18 = ViewBlockLambda(18)
        @JvmField val VARIANT_19 = ViewBlockLambda(19)
        @JvmField val VARIANT_20 = ViewBlockLambda(20)
        @JvmField val VARIANT_21 = ViewBlockLambda(21)
        @JvmField val VARIANT_22 = ViewBlockLambda(22)
        @JvmField val VARIANT_23 = ViewBlockLambda(23)
        @JvmField val VARIANT_24 = ViewBlockLambda(24)
        @JvmField val VARIANT_25 = ViewBlockLambda(25)
        @JvmField val VARIANT_26 = ViewBlockLambda(26)
        @JvmField val VARIANT_27 = ViewBlockLambda(27)
        @JvmField val VARIANT_28 = ViewBlockLambda(28)
        @JvmField val VARIANT_29 = ViewBlockLambda(29)
    }

    /** Sets [block] as the reset, update or release block of the node's view holder. */
    fun applyBlock(node: LayoutNode, block: Function1<View, Unit>) {
        // The lookup throws before any assignment when the node has no holder, so a failed call
        // leaves the holder's blocks unchanged.
        val holder: ViewFactoryHolder<View> = HolderLookup.requireHolder(node)
        // Variants 3 and 4 store the block in the same slots as 1 and 2. Only variant 0 touches
        // resetBlock. invoke sends only 0 to 4 here, so the else branch in practice means variant
        // 4.
        when (variant) {
            0 -> holder.resetBlock = block
            1 -> holder.updateBlock = block
            2 -> holder.releaseBlock = block
            3 -> holder.updateBlock = block
            else -> holder.releaseBlock = block
        }
    }

    /** Composable content; skips when nothing changed and the composer allows it. */
    fun content(composer: Composer, changed: Int) {
        // Only variants 10 and up reach this method, because invoke handles 0 to 9 itself. Any
        // variant not listed below, 29 or anything larger, falls to the last branch.
        when (variant) {
            10 -> { // empty content
                // Worked mask: with changed 2, 2 and 0xB is 2, so the group is skipped when the
                // composer is skipping; with changed 3, the result is 3 and the check fails.
                // Either way nothing is emitted, so the missing return has no effect.
                if ((changed and 0xB) == 2) {
                    if (composer.skipping) {
                        composer.skipToGroupEnd()
                    }
                }
            }
            // Behaves exactly like variant 10: a skippable, empty group.
            11 -> { // empty content
                if ((changed and 0xB) == 2) {
                    if (composer.skipping) {
                        composer.skipToGroupEnd()
                    }
                }
            }
            // Variants 12, 13, 18, 19, 23 and 28 produce identical output. Each passes only the
            // key to localize, with no fallback text.
            12 -> { // localized "default_br"
                if ((changed and 0xB) == 2) {
                    if (composer.skipping) {
                        composer.skipToGroupEnd()
                        // Without this return, the label would be rendered again after
                        // skipToGroupEnd has already moved the composer past the group.
                        return
                    }
                }
                // Only the first argument and the composer vary between the label variants. The
                // remaining arguments are passed with the same values in each of them.
                TextWidget.render(
                    LocalizationUtils.localize("default_br"),
                    null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                    composer, 0, 0, 131070
                )
            }
            13 -> { // localized "default_br"
                if ((changed and 0xB) == 2) {
                    if (composer.skipping) {
                        composer.skipToGroupEnd()
                        return
                    }
                }
                TextWidget.render(
                    LocalizationUtils.localize("default_br"),
                    null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                    composer, 0, 0, 131070
                )
            }
            // Variants 14 to 17, 20, 21 and 22 pass a second string to localize along with the
            // key, unlike the default_br variants.
            14 -> { // localized "preset_star"
                if ((changed and 0xB) == 2) {
                    if (composer.skipping) {
                        composer.skipToGroupEnd()
                        return
                    }
                }
                // The key and the second string are passed as given, so changing the label means
                // editing both here.
                TextWidget.render(
                    LocalizationUtils.localize("preset_star", "Preset*"),
                    null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                    composer, 0, 0, 131070
                )
            }
            15 -> { // localized "game_lib_star"
                if ((changed and 0xB) == 2) {
                    if (composer.skipping) {
                        composer.skipToGroupEnd()
                        return
                    }
                }
                TextWidget.render(
                    LocalizationUtils.localize("game_lib_star", "Game Lib*"),
                    null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                    composer, 0, 0, 131070
                )
            }
            // Variants 16 and 17 are separate label variants for the Vulkan and system driver
            // names. They share nothing beyond the rendering pattern.
            16 -> { // localized "vulkan_driver"
                if ((changed and 0xB) == 2) {
                    if (composer.skipping) {
                        composer.skipToGroupEnd()
                        return
                    }
                }
                TextWidget.render(
                    LocalizationUtils.localize("vulkan_driver", "Vulkan Driver"),
                    null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                    composer, 0, 0, 131070
                )
            }
            17 -> { // localized "system_driver"
                if ((changed and 0xB) == 2) {
                    if (composer.skipping) {
                        composer.skipToGroupEnd()
                        return
                    }
                }
                TextWidget.render(
                    LocalizationUtils.localize("system_driver", "System Driver"),
                    null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                    composer, 0, 0, 131070
                )
            }
            18 -> { // localized "default_br"
                if ((changed and 0xB) == 2) {
                    if (composer.skipping) {
                        composer.skipToGroupEnd()
                        return
                    }
                }
                TextWidget.render(
                    LocalizationUtils.localize("default_br"),
                    null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                    composer, 0, 0, 131070
                )
            }
            19 -> { // localized "default_br"
                if ((changed and 0xB) == 2) {
                    if (composer.skipping) {
                        composer.skipToGroupEnd()
                        return
                    }
                }
                TextWidget.render(
                    LocalizationUtils.localize("default_br"),
                    null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                    composer, 0, 0, 131070
                )
            }
            // Variants 20 and 21 both render the alert label. Variant 22 renders the delete
            // confirmation text.
            20 -> { // localized "alert"
                if ((changed and 0xB) == 2) {
                    if (composer.skipping) {
                        composer.skipToGroupEnd()
                        return
                    }
                }
                TextWidget.render(
                    LocalizationUtils.localize("alert", "Alert"),
                    null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                    composer, 0, 0, 131070
                )
            }
            21 -> { // localized "alert"
                if ((changed and 0xB) == 2) {
                    if (composer.skipping) {
                        composer.skipToGroupEnd()
                        return
                    }
                }
                TextWidget.render(
                    LocalizationUtils.localize("alert", "Alert"),
                    null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                    composer, 0, 0, 131070
                )
            }
            22 -> { // localized "delete_app_config_confirmation"
                if ((changed and 0xB) == 2) {
                    if (composer.skipping) {
                        composer.skipToGroupEnd()
                        return
                    }
                }
                TextWidget.render(
                    LocalizationUtils.localize(
                        "delete_app_config_confirmation",
                        "Are you sure you want to delete this App Config?"
                    ),
                    null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                    composer, 0, 0, 131070
                )
            }
            23 -> { // localized "default_br"
                if ((changed and 0xB) == 2) {
                    if (composer.skipping) {
                        composer.skipToGroupEnd()
                        return
                    }
                }
                TextWidget.render(
                    LocalizationUtils.localize("default_br"),
                    null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                    composer, 0, 0, 131070
                )
            }
            // This is the only label variant that passes a style. The other labels pass null in
            // that position and a different final integer.
            24 -> { // localized "app_select" in the style read from the composition
                if ((changed and 0xB) == 2) {
                    if (composer.skipping) {
                        composer.skipToGroupEnd()
                        return
                    }
                }
                val textValue = LocalizationUtils.localize("app_select", "Select Application")
                // The style is read from whatever LocalTypography provides at this point of the
                // composition, so the text follows that value when it changes.
                val group = LocalTypography
                // composer.consume returns the value of LocalTypography at this point in the
                // composition. The cast to Typography throws ClassCastException if that value is
                // of another type. headlineSmall is then passed as the style argument.
                TextWidget.render(
                    textValue,
                    null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    (composer.consume(group) as Typography).headlineSmall,
                    composer, 0, 0, 65534
                )
            }
            // The TopAppBar receives AppSelectPieces.title as its title lambda. The other
            // TopAppBar parameters keep their defaults.
            25 -> {
                if ((changed and 0xB) == 2) {
                    if (composer.skipping) {
                        composer.skipToGroupEnd()
                        return
                    }
                }
                // Only the title is supplied (variant 24's text, held by AppSelectPieces); the other
                // arguments take their defaults.
                composer.compose { TopAppBar(AppSelectPieces.title as @Composable () -> Unit) }
            }
            // Variants 26 and 29 render fixed English strings without calling localize. They also
            // pass 6 instead of 0 as the first integer after the composer.
            26 -> { // "Search apps..."
                if ((changed and 0xB) == 2) {
                    if (composer.skipping) {
                        composer.skipToGroupEnd()
                        return
                    }
                }
                TextWidget.render(
                    "Search apps...",
                    null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                    composer, 6, 0, 131070
                )
            }
            // The vector is built on the first render of this variant and cached in the file-level
            // searchIcon. Later renders reuse that cached vector, and so does any other instance
            // with variant 27.
            27 -> { // search icon
                if ((changed and 0xB) == 2) {
                    if (composer.skipping) {
                        composer.skipToGroupEnd()
                        return
                    }
                }
                // Build the search icon once and cache it
                val vector = searchIcon ?: run {
                    // The default size is 24 by 24 dp and the viewport is 24 by 24 units, so each
                    // path coordinate below maps to one dp.
                    val vecBuilder = ImageVector.Builder("Filled.Search", 24.dp, 24.dp, 24f, 24f)
                    val fillType = DefaultFillType
                    val colorFilter = SolidColor(Color.Black)
                    // The first subpath starts at (15.5, 14). It traces a ring of radius 6.5
                    // around (9.5, 9.5): the curves pass through (16, 9.5), (9.5, 3), (3, 9.5) and
                    // (9.5, 16).
                    val pathData = PathBuilder()
                    pathData.moveTo(15.5f, 14.0f)
                    // The cast assumes PathBuilder's node list is an ArrayList and throws
                    // ClassCastException otherwise. The direct adds below depend on it.
                    @Suppress("UNCHECKED_CAST")
                    val nodes = pathData.nodes as ArrayList<PathNode>
                    // Nodes added straight to the node list sit right after the command issued
                    // before them. Moving a pathData call past one changes where it lands.
                    nodes.add(PathNode.RelativeHorizontalTo(-0.79f))
                    // Traced from (15.5, 14): the relative horizontal -0.79 gives (14.71, 14), and
                    // this step gives (14.43, 13.73), where the ring curve begins.
                    pathData.lineToRelative(-0.28f, -0.27f)
                    pathData.curveTo(15.41f, 12.59f, 16.0f, 11.11f, 16.0f, 9.5f)
                    pathData.curveTo(16.0f, 5.91f, 13.09f, 3.0f, 9.5f, 3.0f)
                    pathData.reflectiveCurveTo(3.0f, 5.91f, 3.0f, 9.5f)
                    pathData.reflectiveCurveTo(5.91f, 16.0f, 9.5f, 16.0f)
                    // This relative curve runs from (9.5, 16) to (13.73, 14.43). The next two
                    // steps move to (14, 14.71) and then (14, 15.5).
                    nodes.add(PathNode.RelativeCurveTo(1.61f, 0.0f, 3.09f, -0.59f, 4.23f, -1.57f))
                    pathData.lineToRelative(0.27f, 0.28f)
                    nodes.add(PathNode.RelativeVerticalTo(0.79f))
                    // These three steps draw the handle: from (14, 15.5) to (19, 20.49), across to
                    // (20.49, 19), then back by (-4.99, -5) to (15.5, 14). That endpoint is where
                    // the subpath started.
                    pathData.lineToRelative(5.0f, 4.99f)
                    pathData.lineTo(20.49f, 19.0f)
                    pathData.lineToRelative(-4.99f, -5.0f)
                    // One Close node closes both subpaths.
                    val close = PathNode.Close
                    // The same Close object is added again after the second subpath.
                    nodes.add(close)
                    // The second subpath is a circle of radius 4.5 around (9.5, 9.5). It passes
                    // through (5, 9.5), (9.5, 5) and (14, 9.5) and returns to (9.5, 14).
                    pathData.moveTo(9.5f, 14.0f)
                    pathData.curveTo(7.01f, 14.0f, 5.0f, 11.99f, 5.0f, 9.5f)
                    pathData.reflectiveCurveTo(7.01f, 5.0f, 9.5f, 5.0f)
                    pathData.reflectiveCurveTo(14.0f, 7.01f, 14.0f, 9.5f)
                    pathData.reflectiveCurveTo(11.99f, 14.0f, 9.5f, 14.0f)
                    nodes.add(close)
                    // Both subpaths are in the list by now, so the path is added
                    // complete.
                    vecBuilder.addPath(nodes, fillType, fill = colorFilter)
                    // Assigning the result here means a later render reads the cached vector
                    // instead of building a new one.
                    vecBuilder.build().also { searchIcon = it }
                }
                // No content description; the modifier and tint take their defaults.
                composer.compose { Icon(vector, null) }
            }
            // Identical to the other default_br variants.
            28 -> { // localized "default_br"
                if ((changed and 0xB) == 2) {
                    if (composer.skipping) {
                        composer.skipToGroupEnd()
                        return
                    }
                }
                TextWidget.render(
                    LocalizationUtils.localize("default_br"),
                    null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                    composer, 0, 0, 131070
                )
            }
            else -> { // "Top App Affinity"
                // This branch is reached for variant 29 and for any variant above it, because the
                // when has no explicit case for them.
                if ((changed and 0xB) == 2) {
                    if (composer.skipping) {
                        composer.skipToGroupEnd()
                        return
                    }
                }
                // The first integer after the composer is 6 here, as in variant 26, whereas the
                // localized labels pass 0.
                TextWidget.render(
                    "Top App Affinity",
                    null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                    composer, 6, 0, 131070
                )
            }
        }
    }

    /**
     * Each branch casts p1 and p2 to the types it expects. An argument of the wrong type throws
     * ClassCastException before the holder or composer is touched. The result carries no value:
     * Unit is returned after any branch that completes.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (variant) {
            // Variants 0 to 4 store a view callback on the holder. For variants 3 and 4 this
            // duplicates the effect of 1 and 2.
            0, 1, 2, 3, 4 -> {
                @Suppress("UNCHECKED_CAST")
                applyBlock(p1 as LayoutNode, p2 as Function1<View, Unit>)
            }
            // Variants 5 to 9 each fetch the holder through HolderLookup and assign a single
            // property. A node without a holder throws there, and nothing is assigned.
            5 -> {
                val node = p1 as LayoutNode
                val modifier = p2 as Modifier
                val holder: ViewFactoryHolder<View> = HolderLookup.requireHolder(node)
                holder.modifier = modifier
            }
            6 -> {
                val node = p1 as LayoutNode
                val density = p2 as Density
                val holder: ViewFactoryHolder<View> = HolderLookup.requireHolder(node)
                holder.density = density
            }
            7 -> {
                val node = p1 as LayoutNode
                val lifecycleOwner = p2 as LifecycleOwner
                val holder: ViewFactoryHolder<View> = HolderLookup.requireHolder(node)
                holder.lifecycleOwner = lifecycleOwner
            }
            8 -> {
                val node = p1 as LayoutNode
                val ssrOwner = p2 as SavedStateRegistryOwner
                val holder: ViewFactoryHolder<View> = HolderLookup.requireHolder(node)
                holder.savedStateRegistryOwner = ssrOwner
            }
            // The Compose layout direction is mapped by ordinal to the platform View constant. An
            // ordinal other than 0 or 1 throws NoWhenBranchMatchedException.
            9 -> {
                val node = p1 as LayoutNode
                val layoutDirection = p2 as LayoutDirection
                val holder: ViewFactoryHolder<View> = HolderLookup.requireHolder(node)
                holder.layoutDirection = (
                    when (layoutDirection.ordinal) {
                        // Ordinal 0 is LayoutDirection.Ltr and maps to View.LAYOUT_DIRECTION_LTR.
                        // Ordinal 1 is Rtl and maps to View.LAYOUT_DIRECTION_RTL.
                        0 -> View.LAYOUT_DIRECTION_LTR
                        1 -> View.LAYOUT_DIRECTION_RTL
                        else -> throw NoWhenBranchMatchedException()
                    }
                )
            }
            else -> content(p1 as Composer, (p2 as Number).toInt())
        }
        // Every completed branch returns Unit, including content variants that skipped their
        // group.
        return Unit
    }
}

/** Stand-in for compose-ui's private requireViewFactoryHolder: the node's interop view holder. */
private object HolderLookup {
    /**
     * checkNotNull throws IllegalStateException when the node has no interop holder. The cast to
     * ViewFactoryHolder<View> is unchecked, so it does not verify the holder's view type at this
     * point.
     */
    @Suppress("UNCHECKED_CAST")
    fun requireHolder(node: LayoutNode): ViewFactoryHolder<View> = checkNotNull(node.interopViewFactoryHolder) as ViewFactoryHolder<View>
}

/** The search icon once built (material-icons' own cache of it is private). */
private var searchIcon: ImageVector? = null
