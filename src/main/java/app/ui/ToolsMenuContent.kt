package app.ui

import android.os.Build
import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.Modifier
import app.activity.Activity2
import app.compose.ComposeHelpers
import app.tools.ToolPanels
import kotlin.jvm.internal.Lambda

/**
 * Renders one of three tool-menu layouts, chosen by variant. A variant of 0 wraps the primary
 * panel, 1 wraps the secondary panel, and any other value builds the tools list. It implements a
 * two-argument function so it can be passed where a composable lambda of that shape is expected.
 */
class ToolsMenuContent(
    val navigator: Activity2,
    val variant: Int
) : Lambda<Any>(2), Function2<Any?, Any?, Any> {

    /**
     * p1 must be a Composer and p2 a Number holding the change flags, or the cast throws
     * ClassCastException. All three branches make the same call because render itself switches on
     * variant.
     */
    override fun invoke(p1: Any?, p2: Any?): Any {
        when (variant) {
            0 -> {
                render(p1 as Composer, (p2 as Number).toInt())
            }
            1 -> {
                render(p1 as Composer, (p2 as Number).toInt())
            }
            else -> {
                render(p1 as Composer, (p2 as Number).toInt())
            }
        }
        // Always returns Unit; callers get no value back.
        return Unit
    }

    /**
     * Every startReplaceableGroup, startReusableNode and createNode or useNode here needs its
     * matching end call, in reverse order. If any is dropped or reordered, the composer's slot
     * table goes out of step and later recompositions read the wrong slots.
     */
    fun render(p1: Composer, p2: Int) {
        val nav = navigator
        val mods = variant
        val composer = p1 as ComposerImpl
        when (mods) {
            0 -> {
                // Masking the flags with 0xb and getting 2 means nothing relevant changed. If the
                // composer also allows skipping, the earlier output is kept and the body does not
                // run. For example, flags of 6 give 6 and 0xb = 2, so a skipping composer skips.
                if ((p2 and 0xb) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val alignment = l4.v0_2.D
                    val modifier = androidx.compose.foundation.a_2.k(
                        androidx.compose.foundation.layout.b_2.j(Modifier, 15f, 0f),
                        androidx.compose.foundation.a_2.i(p1)
                    )
                    // Two groups are opened here and the node after them; all three are closed
                    // after the panel.
                    composer.startReplaceableGroup(-483455358)
                    val measurePolicy = v.q_2.a(v.h_2.c, alignment, composer)
                    composer.startReplaceableGroup(-1323940314)
                    val key = composer.compoundKeyHash
                    val locals = composer.currentCompositionLocalScope()
                    val factory = o1.f_2.b
                    val layout = androidx.compose.ui.layout.a_2.i(modifier)
                    // If the composer's applier is not an Applier, the else branch throws
                    // NullPointerException and composition stops.
                    if (composer.applier is Applier<*>) {
                        composer.startReusableNode()
                        // On first composition a new node is built from the factory. On
                        // recomposition the node already at this position is reused.
                        if (composer.inserting) {
                            composer.createNode(factory)
                        } else {
                            composer.useNode()
                        }
                        // The measure policy and then the composition locals are set on the node
                        // before any child is added.
                        u5.a_2.t1(composer, measurePolicy, o1.f_2.f)
                        u5.a_2.t1(composer, locals, o1.f_2.e)
                        val setter = o1.f_2.i
                        // The compound key is written only when the node is new or the remembered
                        // value differs from the current key hash. This avoids rewriting it on
                        // every recomposition.
                        if (composer.inserting || composer.rememberedValue() != key) {
                            p0.b_2.j(key, composer, key, setter)
                        }
                        p0.b_2.m(composer, layout, composer, 0, 2058660585)
                        ToolPanels.primaryPanel(nav, composer, 8)
                        // One group end, the node end and two more group ends, in this order.
                        // Changing the order unbalances the slot table.
                        composer.endReplaceableGroup()
                        composer.endNode()
                        composer.endReplaceableGroup()
                        composer.endReplaceableGroup()
                    } else {
                        u5.a_2.P0()
                        throw NullPointerException()
                    }
                }
            }
            1 -> {
                // Same skip rule and same container as variant 0; only the panel inside differs.
                if ((p2 and 0xb) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val alignment2 = l4.v0_2.D
                    val modifier2 = androidx.compose.foundation.a_2.k(
                        androidx.compose.foundation.layout.b_2.j(Modifier, 15f, 0f),
                        androidx.compose.foundation.a_2.i(p1)
                    )
                    composer.startReplaceableGroup(-483455358)
                    val measurePolicy2 = v.q_2.a(v.h_2.c, alignment2, composer)
                    composer.startReplaceableGroup(-1323940314)
                    val key2 = composer.compoundKeyHash
                    val locals2 = composer.currentCompositionLocalScope()
                    val factory2 = o1.f_2.b
                    val layout2 = androidx.compose.ui.layout.a_2.i(modifier2)
                    if (composer.applier is Applier<*>) {
                        composer.startReusableNode()
                        if (composer.inserting) {
                            composer.createNode(factory2)
                        } else {
                            composer.useNode()
                        }
                        u5.a_2.t1(composer, measurePolicy2, o1.f_2.f)
                        u5.a_2.t1(composer, locals2, o1.f_2.e)
                        val setter2 = o1.f_2.i
                        if (composer.inserting || composer.rememberedValue() != key2) {
                            p0.b_2.j(key2, composer, key2, setter2)
                        }
                        p0.b_2.m(composer, layout2, composer, 0, 2058660585)
                        ToolPanels.secondaryPanel(nav, composer, 8)
                        composer.endReplaceableGroup()
                        composer.endNode()
                        composer.endReplaceableGroup()
                        composer.endReplaceableGroup()
                    } else {
                        // Same applier failure path as variant 0: the call is made and then
                        // NullPointerException is thrown.
                        u5.a_2.P0()
                        throw NullPointerException()
                    }
                }
            }
            else -> {
                // Same skip rule as the other variants.
                if ((p2 and 0xb) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val colAlign = v.h_2.c
                    val alignment3 = l4.v0_2.D
                    val modifier3 = androidx.compose.foundation.a_2.k(
                        androidx.compose.foundation.layout.b_2.j(Modifier, 15f, 0f),
                        androidx.compose.foundation.a_2.i(p1)
                    )
                    // The outer container holds a header row followed by a run of tool rows. Each
                    // row repeats the same group and node pattern with factory3.
                    composer.startReplaceableGroup(-483455358)
                    val columnPolicy = v.q_2.a(colAlign, alignment3, composer)
                    composer.startReplaceableGroup(-1323940314)
                    val key3 = composer.compoundKeyHash
                    val locals3 = composer.currentCompositionLocalScope()
                    val factory3 = o1.f_2.b
                    val rowMod = androidx.compose.ui.layout.a_2.i(modifier3)
                    if (composer.applier is Applier<*>) {
                        composer.startReusableNode()
                        if (composer.inserting) {
                            composer.createNode(factory3)
                        } else {
                            composer.useNode()
                        }
                        u5.a_2.t1(composer, columnPolicy, o1.f_2.f)
                        u5.a_2.t1(composer, locals3, o1.f_2.e)
                        val setter3 = o1.f_2.i
                        if (composer.inserting || composer.rememberedValue() != key3) {
                            p0.b_2.j(key3, composer, key3, setter3)
                        }
                        p0.b_2.m(composer, rowMod, composer, 0, 2058660585)
                        // The header row holds the localized tools title.
                        val rowOuterMod = androidx.compose.foundation.layout.b_2.k(Modifier, 0f, 10f, 1)
                        composer.startReplaceableGroup(693286680)
                        val rowArrangement = v.h_2.a
                        val rowAlignment = l4.v0_2.A
                        val rowHorizontal = v.r0_2.a(rowArrangement, rowAlignment, composer)
                        composer.startReplaceableGroup(-1323940314)
                        val key4 = composer.compoundKeyHash
                        val locals4 = composer.currentCompositionLocalScope()
                        val layout4 = androidx.compose.ui.layout.a_2.i(rowOuterMod)
                        if (composer.applier is Applier<*>) {
                            composer.startReusableNode()
                            if (composer.inserting) {
                                composer.createNode(factory3)
                            } else {
                                composer.useNode()
                            }
                            u5.a_2.t1(composer, rowHorizontal, o1.f_2.f)
                            u5.a_2.t1(composer, locals4, o1.f_2.e)
                            val setter4 = o1.f_2.i
                            if (composer.inserting || composer.rememberedValue() != key4) {
                                p0.b_2.j(key4, composer, key4, setter4)
                            }
                            p0.b_2.m(composer, layout4, composer, 0, 2058660585)
                            val sep = Strings.text
                            // The title is looked up under the key "main_menu_tools".
                            val title = LocalizationUtils.localize("main_menu_tools", null, 6)
                            g0.c5_2.b(title, androidx.compose.foundation.layout.c_2.f(Modifier), 0L, 0L, null, null, null, 0L, null, h2.i_2(3), 0L, 0, false, 0, 0, null, null, composer, 48, 0, 130556)
                            p0.b_2.n(composer, false, true, false, false)
                            val rowPolicy2 = p0.b_2.h(composer, 693286680, rowArrangement, rowAlignment, composer, -1323940314)
                            val key5 = composer.compoundKeyHash
                            val locals5 = composer.currentCompositionLocalScope()
                            val layout5 = androidx.compose.ui.layout.a_2.i(Modifier)
                            if (composer.applier is Applier<*>) {
                                composer.startReusableNode()
                                if (composer.inserting) {
                                    composer.createNode(factory3)
                                } else {
                                    composer.useNode()
                                }
                                u5.a_2.t1(composer, rowPolicy2, o1.f_2.f)
                                u5.a_2.t1(composer, locals5, o1.f_2.e)
                                val setter5 = o1.f_2.i
                                if (composer.inserting || composer.rememberedValue() != key5) {
                                    p0.b_2.j(key5, composer, key5, setter5)
                                }
                                layout5.j(i0.j2_2(composer), composer, 0)
                                composer.startReplaceableGroup(2058660585)
                                // Each action button receives nav and its own MenuAction number,
                                // together with the same modifier and flag arguments as the other
                                // buttons.
                                kotlin.jvm.internal.j_2.b(
                                    MenuAction(nav, 7),
                                    androidx.compose.foundation.layout.b_2.j(androidx.compose.foundation.layout.c_2.f(Modifier), 16f, 2f),
                                    false, null, null, null, null, null, null,
                                    ComposableSingletons.firstButtonContent,
                                    composer, 805306416, 508
                                )
                                p0.b_2.n(composer, false, true, false, false)

                                // Build.SOC_MODEL is only read on API 31 and above. On older
                                // releases soc keeps its initial value, so the device check below
                                // cannot match.
                                var soc = ""
                                if (Build.VERSION.SDK_INT >= 31) {
                                    soc = Build.SOC_MODEL
                                }
                                val manufacturer = Build.MANUFACTURER
                                // The optional button sits in its own replaceable group. This
                                // keeps the slots of the rows after it at the same positions
                                // whether the button is shown or not. Without the group, a change
                                // in the condition would shift the state of the later rows.
                                composer.startReplaceableGroup(1620921918)
                                // Extra tool only offered on Xiaomi devices with the SM8850 SoC
                                if (soc == "SM8850" && manufacturer == "Xiaomi") {
                                    kotlin.jvm.internal.j_2.b(
                                        MenuAction(nav, 8),
                                        androidx.compose.foundation.layout.b_2.j(androidx.compose.foundation.layout.c_2.f(Modifier), 16f, 2f),
                                        false, null, null, null, null, null, null,
                                        ComposableSingletons.socButtonContent,
                                        composer, 805306416, 508
                                    )
                                }
                                // This end runs on both paths, so the group stays balanced when
                                // the button is left out.
                                composer.endReplaceableGroup()

                                val rowPolicy3 = p0.b_2.h(composer, 693286680, rowArrangement, rowAlignment, composer, -1323940314)
                                val key6 = composer.compoundKeyHash
                                val locals6 = composer.currentCompositionLocalScope()
                                val layout6 = androidx.compose.ui.layout.a_2.i(Modifier)
                                if (composer.applier is Applier<*>) {
                                    composer.startReusableNode()
                                    if (composer.inserting) {
                                        composer.createNode(factory3)
                                    } else {
                                        composer.useNode()
                                    }
                                    u5.a_2.t1(composer, rowPolicy3, o1.f_2.f)
                                    u5.a_2.t1(composer, locals6, o1.f_2.e)
                                    val setter6 = o1.f_2.i
                                    if (composer.inserting || composer.rememberedValue() != key6) {
                                        p0.b_2.j(key6, composer, key6, setter6)
                                    }
                                    layout6.j(i0.j2_2(composer), composer, 0)
                                    composer.startReplaceableGroup(2058660585)
                                    kotlin.jvm.internal.j_2.b(
                                        MenuAction(nav, 9),
                                        androidx.compose.foundation.layout.b_2.j(androidx.compose.foundation.layout.c_2.f(Modifier), 16f, 2f),
                                        false, null, null, null, null, null, null,
                                        ComposableSingletons.secondButtonContent,
                                        composer, 805306416, 508
                                    )
                                    p0.b_2.n(composer, false, true, false, false)

                                    val rowPolicy4 = p0.b_2.h(composer, 693286680, rowArrangement, rowAlignment, composer, -1323940314)
                                    val key7 = composer.compoundKeyHash
                                    val locals7 = composer.currentCompositionLocalScope()
                                    val layout7 = androidx.compose.ui.layout.a_2.i(Modifier)
                                    if (composer.applier is Applier<*>) {
                                        composer.startReusableNode()
                                        if (composer.inserting) {
                                            composer.createNode(factory3)
                                        } else {
                                            composer.useNode()
                                        }
                                        u5.a_2.t1(composer, rowPolicy4, o1.f_2.f)
                                        u5.a_2.t1(composer, locals7, o1.f_2.e)
                                        val setter7 = o1.f_2.i
                                        if (composer.inserting || composer.rememberedValue() != key7) {
                                            p0.b_2.j(key7, composer, key7, setter7)
                                        }
                                        p0.b_2.m(composer, layout7, composer, 0, 2058660585)
                                        // This row and the removal row get their titles by key.
                                        // The two rows between them pass fixed text straight to
                                        // toolRow.
                                        val wmsTitle = LocalizationUtils.localize("wm_size_helper", null, 6)
                                        ComposeHelpers.toolRow(nav, wmsTitle, ScreenState.wmsizehelper, composer, 392)
                                        composer.endReplaceableGroup()
                                        composer.endNode()
                                        composer.endReplaceableGroup()
                                        composer.endReplaceableGroup()

                                        composer.startReplaceableGroup(693286680)
                                        val rowPolicy5 = v.r0_2.a(rowArrangement, rowAlignment, composer)
                                        composer.startReplaceableGroup(-1323940314)
                                        val key8 = composer.compoundKeyHash
                                        val locals8 = composer.currentCompositionLocalScope()
                                        val layout8 = androidx.compose.ui.layout.a_2.i(Modifier)
                                        if (composer.applier is Applier<*>) {
                                            composer.startReusableNode()
                                            if (composer.inserting) {
                                                composer.createNode(factory3)
                                            } else {
                                                composer.useNode()
                                            }
                                            u5.a_2.t1(composer, rowPolicy5, o1.f_2.f)
                                            u5.a_2.t1(composer, locals8, o1.f_2.e)
                                            val setter8 = o1.f_2.i
                                            if (composer.inserting || composer.rememberedValue() != key8) {
                                                p0.b_2.j(key8, composer, key8, setter8)
                                            }
                                            p0.b_2.m(composer, layout8, composer, 0, 2058660585)
                                            // The title is passed as fixed text, not looked up
                                            // through AppUtils.localized.
                                            ComposeHelpers.toolRow(nav, "Display Mode Tester", ScreenState.DisplayModeTester, composer, 440)
                                            composer.endReplaceableGroup()
                                            composer.endNode()
                                            composer.endReplaceableGroup()
                                            composer.endReplaceableGroup()

                                            composer.startReplaceableGroup(693286680)
                                            val rowPolicy6 = v.r0_2.a(rowArrangement, rowAlignment, composer)
                                            composer.startReplaceableGroup(-1323940314)
                                            val key9 = composer.compoundKeyHash
                                            val locals9 = composer.currentCompositionLocalScope()
                                            val layout9 = androidx.compose.ui.layout.a_2.i(Modifier)
                                            if (composer.applier is Applier<*>) {
                                                composer.startReusableNode()
                                                if (composer.inserting) {
                                                    composer.createNode(factory3)
                                                } else {
                                                    composer.useNode()
                                                }
                                                u5.a_2.t1(composer, rowPolicy6, o1.f_2.f)
                                                u5.a_2.t1(composer, locals9, o1.f_2.e)
                                                val setter9 = o1.f_2.i
                                                if (composer.inserting || composer.rememberedValue() != key9) {
                                                    p0.b_2.j(key9, composer, key9, setter9)
                                                }
                                                p0.b_2.m(composer, layout9, composer, 0, 2058660585)
                                                ComposeHelpers.toolRow(nav, "Funsies", ScreenState.Funsies, composer, 440)
                                                composer.endReplaceableGroup()
                                                composer.endNode()
                                                composer.endReplaceableGroup()
                                                composer.endReplaceableGroup()

                                                composer.startReplaceableGroup(693286680)
                                                val rowPolicy7 = v.r0_2.a(rowArrangement, rowAlignment, composer)
                                                composer.startReplaceableGroup(-1323940314)
                                                val key10 = composer.compoundKeyHash
                                                val locals10 = composer.currentCompositionLocalScope()
                                                val layout10 = androidx.compose.ui.layout.a_2.i(Modifier)
                                                if (composer.applier is Applier<*>) {
                                                    composer.startReusableNode()
                                                    if (composer.inserting) {
                                                        composer.createNode(factory3)
                                                    } else {
                                                        composer.useNode()
                                                    }
                                                    u5.a_2.t1(composer, rowPolicy7, o1.f_2.f)
                                                    u5.a_2.t1(composer, locals10, o1.f_2.e)
                                                    val setter10 = o1.f_2.i
                                                    if (composer.inserting || composer.rememberedValue() != key10) {
                                                        p0.b_2.j(key10, composer, key10, setter10)
                                                    }
                                                    layout10.j(i0.j2_2(composer), composer, 0)
                                                    composer.startReplaceableGroup(2058660585)
                                                    kotlin.jvm.internal.j_2.b(
                                                        MenuAction(nav, 10),
                                                        androidx.compose.foundation.layout.b_2.j(androidx.compose.foundation.layout.c_2.f(Modifier), 16f, 2f),
                                                        false, null, null, null, null, null, null,
                                                        ComposableSingletons.thirdButtonContent,
                                                        composer, 805306416, 508
                                                    )
                                                    p0.b_2.n(composer, false, true, false, false)
                                                    // This group holds nothing, but it still has to be
                                                    // started and ended as a pair.
                                                    composer.startReplaceableGroup(1620925967)
                                                    composer.endReplaceableGroup()

                                                    composer.startReplaceableGroup(693286680)
                                                    val rowPolicy8 = v.r0_2.a(rowArrangement, rowAlignment, composer)
                                                    composer.startReplaceableGroup(-1323940314)
                                                    val key11 = composer.compoundKeyHash
                                                    val locals11 = composer.currentCompositionLocalScope()
                                                    val layout11 = androidx.compose.ui.layout.a_2.i(Modifier)
                                                    if (composer.applier is Applier<*>) {
                                                        composer.startReusableNode()
                                                        if (composer.inserting) {
                                                            composer.createNode(factory3)
                                                        } else {
                                                            composer.useNode()
                                                        }
                                                        u5.a_2.t1(composer, rowPolicy8, o1.f_2.f)
                                                        u5.a_2.t1(composer, locals11, o1.f_2.e)
                                                        val setter11 = o1.f_2.i
                                                        if (composer.inserting || composer.rememberedValue() != key11) {
                                                            p0.b_2.j(key11, composer, key11, setter11)
                                                        }
                                                        p0.b_2.m(composer, layout11, composer, 0, 2058660585)
                                                        // The last row of the list is the removal entry,
                                                        // with its title looked up under
                                                        // "remove_configurations".
                                                        val removeTitle = LocalizationUtils.localize("remove_configurations", null, 6)
                                                        ComposeHelpers.toolRow(nav, removeTitle, ScreenState.Uninstall, composer, 392)
                                                        // The first four ends close this row's groups and
                                                        // node.
                                                        composer.endReplaceableGroup()
                                                        composer.endNode()
                                                        composer.endReplaceableGroup()
                                                        composer.endReplaceableGroup()
                                                        // These four ends close groups and a node still open
                                                        // from the enclosing rows. Adding or removing a row
                                                        // means adjusting both sets together.
                                                        composer.endReplaceableGroup()
                                                        composer.endNode()
                                                        composer.endReplaceableGroup()
                                                        composer.endReplaceableGroup()
                                                    } else {
                                                        // Each nested else belongs to the applier check at
                                                        // its own depth. An applier that is not an Applier
                                                        // at any level therefore throws NullPointerException
                                                        // and ends the whole render.
                                                        u5.a_2.P0()
                                                        throw NullPointerException()
                                                    }
                                                } else {
                                                    u5.a_2.P0()
                                                    throw NullPointerException()
                                                }
                                            } else {
                                                u5.a_2.P0()
                                                throw NullPointerException()
                                            }
                                        } else {
                                            u5.a_2.P0()
                                            throw NullPointerException()
                                        }
                                    } else {
                                        u5.a_2.P0()
                                        throw NullPointerException()
                                    }
                                } else {
                                    u5.a_2.P0()
                                    throw NullPointerException()
                                }
                            } else {
                                u5.a_2.P0()
                                throw NullPointerException()
                            }
                        } else {
                            u5.a_2.P0()
                            throw NullPointerException()
                        }
                    } else {
                        u5.a_2.P0()
                        throw NullPointerException()
                    }
                }
            }
        }
    }
}
