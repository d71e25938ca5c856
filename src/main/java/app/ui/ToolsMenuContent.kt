/*
 * Builds the tools menu by driving the Compose Composer directly instead of through composable
 * calls, which is why the file opts into internal Compose APIs and suppresses visibility checks.
 * invoke is the entry point: it hands the Composer and the change flags to render, and variant
 * decides what render emits. Variant 0 wraps ToolPanels.primaryPanel in a padded, vertically
 * scrolling column, and variant 1 does the same with ToolPanels.secondaryPanel; any other value
 * builds the full tools list of a title, action buttons and settings entries. Every layout node
 * follows the same sequence: open replaceable groups, obtain a measure policy, create or reuse a
 * ComposeUiNode, set its policy, composition locals and key hash, apply the modifier, emit the
 * children, then close everything in reverse. startRow and menuButton at the bottom shorten the
 * row-opening and button steps. Each start call must keep a matching end call in mirrored order,
 * because the composer tracks groups by position.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class, androidx.compose.ui.ExperimentalComposeUiApi::class)

package app.ui

import android.os.Build
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.rowMeasurePolicy
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.SkippableUpdater
import androidx.compose.runtime.Updater
import androidx.compose.runtime.invalidApplier
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.materialize
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.settings.ui.ButtonLambda
import app.tools.ToolPanels
import com.lybxlpsv.framegen.MainActivity
import kotlin.jvm.internal.Lambda

/**
 * Extends Lambda with arity 2 and implements Function2, so an instance can be passed where a
 * two-argument content lambda is expected. navigator is forwarded to the panels, MenuAction and
 * SettingsEntry. variant is a val, so a given instance always renders the same screen.
 */
class ToolsMenuContent(
    val navigator: MainActivity,
    val variant: Int
) : Lambda<Any>(2), Function2<Any?, Any?, Any> {

    /**
     * p1 must be a Composer and p2 a Number, or the casts throw; a null in either position also
     * throws. p2 is narrowed with toInt, so an Int such as 3 passes through unchanged.
     */
    override fun invoke(p1: Any?, p2: Any?): Any {
        // All three branches make the same call, and variant only takes effect inside render. A
        // new variant therefore needs a case there, not here.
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
        // Unit is returned to meet Function2's Any result; callers get no value from the
        // rendering.
        return Unit
    }

    /**
     * changed carries the caller's change flags. render either skips the whole group or emits the
     * layout chosen by variant, and on each normal return it leaves the composer's groups and
     * nodes balanced.
     */
    fun render(composer: Composer, changed: Int) {
        // Any variant other than 0 or 1, including negative values, selects the full tools list in
        // the else branch.
        when (variant) {
            0 -> {
                // Skipping happens only when the masked flags equal 2 and the composer allows
                // skipping. For changed = 2, 2 and 0xb is 2, so a skipping composer keeps the
                // previous output. changed = 0 gives 0 and changed = 3 gives 3, so both emit the
                // layout again.
                if ((changed and 0xb) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val alignment = Alignment.Start
                    // The column has 15 dp of side padding and no vertical padding. Its scroll
                    // state comes from rememberScrollState through composeValue, so the scroll
                    // offset is held across recompositions rather than reset on each pass.
                    val modifier = Modifier.padding(horizontal = 15.dp, vertical = 0.dp).verticalScroll(
                        composer.composeValue { rememberScrollState() }
                    )
                    // Opens the column's outer group. Every variant uses the key -483455358 for
                    // its column, and the key must be the same on each pass so the composer finds
                    // the same slot.
                    composer.startReplaceableGroup(-483455358)
                    // Children stack from the top and align to the start edge. The policy is
                    // obtained through composeValue, just as the scroll state is.
                    val measurePolicy = composer.composeValue { columnMeasurePolicy(Arrangement.Top, alignment) }
                    // This is the inner group for the layout node itself; every node in this file
                    // opens -1323940314 right after its measure policy is obtained.
                    composer.startReplaceableGroup(-1323940314)
                    // compoundKeyHash and the current locals are read before the node starts, so
                    // they describe this position in the composition.
                    val key = composer.compoundKeyHash
                    val locals = composer.currentCompositionLocalMap
                    val factory = ComposeUiNode.Constructor
                    // layout is the modifier materialized against this composer. It is applied
                    // only after the node has been created or reused and its policy, locals and
                    // key hash are set.
                    val layout = materialize(modifier)
                    // Nodes are emitted only when the applier passes this check; otherwise the
                    // else branch runs.
                    if (composer.applier is Applier<*>) {
                        composer.startReusableNode()
                        // On the first composition (inserting), a new ComposeUiNode is built from
                        // ComposeUiNode.Constructor. On later passes, useNode takes the node
                        // already at this position, so the node and its state are kept.
                        if (composer.inserting) {
                            composer.createNode(factory)
                        } else {
                            composer.useNode()
                        }
                        // Updater.set applies the setter when the node is new or the value differs
                        // from the remembered one, so an unchanged policy or locals map causes no
                        // update.
                        Updater<ComposeUiNode>(composer).set(measurePolicy, ComposeUiNode.SetMeasurePolicy)
                        Updater<ComposeUiNode>(composer).set(locals, ComposeUiNode.SetResolvedCompositionLocals)
                        val setter = ComposeUiNode.SetCompositeKeyHash
                        // The key hash is written when the node is new or when the remembered
                        // value differs from key. For example, on the first composition inserting
                        // is true and the hash is always written, while a later pass with an
                        // unchanged key skips the write.
                        if (composer.inserting || composer.rememberedValue() != key) {
                            composer.setCompositeKeyHash(key, setter)
                        }
                        // The materialized modifier is handed over here. This call leaves a group
                        // open for the children, and the first endReplaceableGroup below closes
                        // it.
                        composer.materializeAndStart(layout)
                        // Everything the primary panel emits becomes this column's children,
                        // because it runs between the node start and the closes below.
                        ToolPanels.primaryPanel(navigator, composer, 8)
                        // The four closes mirror the opens in reverse: first the group left by
                        // materializeAndStart, then the node from startReusableNode, then
                        // -1323940314 and finally -483455358. Reordering them unbalances the
                        // composer.
                        composer.endReplaceableGroup()
                        composer.endNode()
                        composer.endReplaceableGroup()
                        composer.endReplaceableGroup()
                    } else {
                        // Reached only when the applier check fails. invalidApplier raises an
                        // error from the Compose runtime, so none of the node steps run.
                        invalidApplier()
                        throw NullPointerException()
                    }
                }
            }
            1 -> {
                // Variant 1 repeats variant 0 step by step, with the same keys, padding, scrolling
                // and skip check; only the panel call differs.
                if ((changed and 0xb) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val alignment2 = Alignment.Start
                    val modifier2 = Modifier.padding(horizontal = 15.dp, vertical = 0.dp).verticalScroll(
                        composer.composeValue { rememberScrollState() }
                    )
                    composer.startReplaceableGroup(-483455358)
                    val measurePolicy2 = composer.composeValue { columnMeasurePolicy(Arrangement.Top, alignment2) }
                    composer.startReplaceableGroup(-1323940314)
                    val key2 = composer.compoundKeyHash
                    val locals2 = composer.currentCompositionLocalMap
                    val factory2 = ComposeUiNode.Constructor
                    val layout2 = materialize(modifier2)
                    if (composer.applier is Applier<*>) {
                        composer.startReusableNode()
                        if (composer.inserting) {
                            composer.createNode(factory2)
                        } else {
                            composer.useNode()
                        }
                        Updater<ComposeUiNode>(composer).set(measurePolicy2, ComposeUiNode.SetMeasurePolicy)
                        Updater<ComposeUiNode>(composer).set(locals2, ComposeUiNode.SetResolvedCompositionLocals)
                        val setter2 = ComposeUiNode.SetCompositeKeyHash
                        if (composer.inserting || composer.rememberedValue() != key2) {
                            composer.setCompositeKeyHash(key2, setter2)
                        }
                        composer.materializeAndStart(layout2)
                        // Emits ToolPanels.secondaryPanel as the column's content, where variant 0
                        // emits the primary panel.
                        ToolPanels.secondaryPanel(navigator, composer, 8)
                        composer.endReplaceableGroup()
                        composer.endNode()
                        composer.endReplaceableGroup()
                        composer.endReplaceableGroup()
                    } else {
                        invalidApplier()
                        throw NullPointerException()
                    }
                }
            }
            else -> {
                if ((changed and 0xb) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // The full list's column uses the same top arrangement, start alignment,
                    // padding and scrolling as variants 0 and 1.
                    val colAlign = Arrangement.Top
                    val alignment3 = Alignment.Start
                    val modifier3 = Modifier.padding(horizontal = 15.dp, vertical = 0.dp).verticalScroll(
                        composer.composeValue { rememberScrollState() }
                    )
                    composer.startReplaceableGroup(-483455358)
                    val columnPolicy = composer.composeValue { columnMeasurePolicy(colAlign, alignment3) }
                    composer.startReplaceableGroup(-1323940314)
                    val key3 = composer.compoundKeyHash
                    val locals3 = composer.currentCompositionLocalMap
                    val factory3 = ComposeUiNode.Constructor
                    // rowMod holds the column's materialized modifier (modifier3), not a row's. It
                    // is applied at the column's materializeAndStart below.
                    val rowMod = materialize(modifier3)
                    if (composer.applier is Applier<*>) {
                        composer.startReusableNode()
                        if (composer.inserting) {
                            composer.createNode(factory3)
                        } else {
                            composer.useNode()
                        }
                        Updater<ComposeUiNode>(composer).set(columnPolicy, ComposeUiNode.SetMeasurePolicy)
                        Updater<ComposeUiNode>(composer).set(locals3, ComposeUiNode.SetResolvedCompositionLocals)
                        val setter3 = ComposeUiNode.SetCompositeKeyHash
                        if (composer.inserting || composer.rememberedValue() != key3) {
                            composer.setCompositeKeyHash(key3, setter3)
                        }
                        composer.materializeAndStart(rowMod)
                        // Only the title row gets extra spacing, 10 dp above and below; the other
                        // rows are built with a bare Modifier.
                        val rowOuterMod = Modifier.padding(vertical = 10.dp)
                        // The title row opens its groups inline, using the same key pair as
                        // startRow: 693286680 first and then -1323940314.
                        composer.startReplaceableGroup(693286680)
                        val rowArrangement = Arrangement.Start
                        val rowAlignment = Alignment.Top
                        // Rows lay out their children from the start edge and align them to the
                        // top. The same arrangement and alignment are reused for every row in the
                        // list.
                        val rowHorizontal = composer.composeValue { rowMeasurePolicy(rowArrangement, rowAlignment) }
                        composer.startReplaceableGroup(-1323940314)
                        val key4 = composer.compoundKeyHash
                        val locals4 = composer.currentCompositionLocalMap
                        // Like the column's modifier, this one is computed before the node starts
                        // and applied after the locals and key hash are set.
                        val layout4 = materialize(rowOuterMod)
                        if (composer.applier is Applier<*>) {
                            composer.startReusableNode()
                            if (composer.inserting) {
                                // factory3 is used for every node in this branch, so the column
                                // and all the rows are ComposeUiNode instances built by the same
                                // constructor.
                                composer.createNode(factory3)
                            } else {
                                composer.useNode()
                            }
                            Updater<ComposeUiNode>(composer).set(rowHorizontal, ComposeUiNode.SetMeasurePolicy)
                            Updater<ComposeUiNode>(composer).set(locals4, ComposeUiNode.SetResolvedCompositionLocals)
                            val setter4 = ComposeUiNode.SetCompositeKeyHash
                            if (composer.inserting || composer.rememberedValue() != key4) {
                                composer.setCompositeKeyHash(key4, setter4)
                            }
                            composer.materializeAndStart(layout4)
                            // The title is looked up by key through LocalizationUtils.localize on
                            // every pass that reaches here, not kept in a field.
                            val title = LocalizationUtils.localize("main_menu_tools")
                            // The title fills the row's width and is centered, so it sits in the
                            // middle of the menu whatever its length.
                            composer.compose { Text(title, Modifier.fillMaxWidth(), textAlign = TextAlign.Center) }
                            composer.endGroups(false, true, false, false)
                            // startRow opens both row groups and returns the row policy. The
                            // caller still creates the node and must later close both groups.
                            val rowPolicy2 = composer.startRow(rowArrangement, rowAlignment)
                            val key5 = composer.compoundKeyHash
                            val locals5 = composer.currentCompositionLocalMap
                            val layout5 = materialize(Modifier)
                            if (composer.applier is Applier<*>) {
                                composer.startReusableNode()
                                if (composer.inserting) {
                                    composer.createNode(factory3)
                                } else {
                                    composer.useNode()
                                }
                                Updater<ComposeUiNode>(composer).set(rowPolicy2, ComposeUiNode.SetMeasurePolicy)
                                Updater<ComposeUiNode>(composer).set(locals5, ComposeUiNode.SetResolvedCompositionLocals)
                                val setter5 = ComposeUiNode.SetCompositeKeyHash
                                if (composer.inserting || composer.rememberedValue() != key5) {
                                    composer.setCompositeKeyHash(key5, setter5)
                                }
                                // Button rows apply their modifier by invoking the materialized
                                // layout with a SkippableUpdater, and then open group 2058660585
                                // themselves. Entry rows use materializeAndStart instead.
                                layout5(SkippableUpdater(composer), composer, 0)
                                composer.startReplaceableGroup(2058660585)
                                // Each action button receives navigator and its own MenuAction number,
                                // together with the same modifier and flag arguments as the other
                                // buttons.
                                composer.menuButton(MenuAction(navigator, 7), ButtonLambda.RefreshRateOverlayButton)
                                composer.endGroups(false, true, false, false)

                                var soc = ""
                                // Build.SOC_MODEL exists only from API 31, so soc is filled in
                                // only there. On older releases soc keeps its initial value and
                                // the device check below does not pass.
                                if (Build.VERSION.SDK_INT >= 31) {
                                    soc = Build.SOC_MODEL
                                }
                                // The manufacturer is read on every pass. Both values come from
                                // Build, so the outcome of the check is the same on each pass for
                                // a given device and release.
                                val manufacturer = Build.MANUFACTURER
                                // This replaceable group wraps the conditional button, so the
                                // group structure is the same whether or not the button is
                                // emitted. It is closed below in both cases.
                                composer.startReplaceableGroup(1620921918)
                                // Extra tool only offered on Xiaomi devices with the SM8850 SoC
                                if (soc == "SM8850" && manufacturer == "Xiaomi") {
                                    composer.menuButton(MenuAction(navigator, 8), ButtonLambda.PowerMetricsOverlayButton)
                                }
                                composer.endReplaceableGroup()

                                // The next row opens with startRow and holds the button that
                                // receives MenuAction 9.
                                val rowPolicy3 = composer.startRow(rowArrangement, rowAlignment)
                                val key6 = composer.compoundKeyHash
                                val locals6 = composer.currentCompositionLocalMap
                                val layout6 = materialize(Modifier)
                                if (composer.applier is Applier<*>) {
                                    composer.startReusableNode()
                                    if (composer.inserting) {
                                        composer.createNode(factory3)
                                    } else {
                                        composer.useNode()
                                    }
                                    Updater<ComposeUiNode>(composer).set(rowPolicy3, ComposeUiNode.SetMeasurePolicy)
                                    Updater<ComposeUiNode>(composer).set(locals6, ComposeUiNode.SetResolvedCompositionLocals)
                                    val setter6 = ComposeUiNode.SetCompositeKeyHash
                                    if (composer.inserting || composer.rememberedValue() != key6) {
                                        composer.setCompositeKeyHash(key6, setter6)
                                    }
                                    layout6(SkippableUpdater(composer), composer, 0)
                                    composer.startReplaceableGroup(2058660585)
                                    composer.menuButton(MenuAction(navigator, 9), ButtonLambda.NtSyncCheckerButton)
                                    composer.endGroups(false, true, false, false)

                                    // This row holds a settings entry rather than a button. After
                                    // startRow it uses materializeAndStart and closes with four
                                    // explicit ends instead of endGroups.
                                    val rowPolicy4 = composer.startRow(rowArrangement, rowAlignment)
                                    val key7 = composer.compoundKeyHash
                                    val locals7 = composer.currentCompositionLocalMap
                                    val layout7 = materialize(Modifier)
                                    if (composer.applier is Applier<*>) {
                                        composer.startReusableNode()
                                        if (composer.inserting) {
                                            composer.createNode(factory3)
                                        } else {
                                            composer.useNode()
                                        }
                                        Updater<ComposeUiNode>(composer).set(rowPolicy4, ComposeUiNode.SetMeasurePolicy)
                                        Updater<ComposeUiNode>(composer).set(locals7, ComposeUiNode.SetResolvedCompositionLocals)
                                        val setter7 = ComposeUiNode.SetCompositeKeyHash
                                        if (composer.inserting || composer.rememberedValue() != key7) {
                                            composer.setCompositeKeyHash(key7, setter7)
                                        }
                                        composer.materializeAndStart(layout7)
                                        // This row and the removal row get their titles by key.
                                        // The two rows between them pass fixed text straight to
                                        // SettingsEntry.
                                        val wmsTitle = LocalizationUtils.localize("wm_size_helper")
                                        SettingsEntry(navigator, wmsTitle, Screen.wmsizehelper, composer, 392)
                                        // These four closes end the wm size helper row: first the
                                        // group from materializeAndStart, then its node, then the
                                        // two groups opened by startRow.
                                        composer.endReplaceableGroup()
                                        composer.endNode()
                                        composer.endReplaceableGroup()
                                        composer.endReplaceableGroup()

                                        composer.startReplaceableGroup(693286680)
                                        // From here on, the remaining rows open their groups
                                        // inline instead of through startRow, with the same keys
                                        // and row policy.
                                        val rowPolicy5 = composer.composeValue { rowMeasurePolicy(rowArrangement, rowAlignment) }
                                        composer.startReplaceableGroup(-1323940314)
                                        val key8 = composer.compoundKeyHash
                                        val locals8 = composer.currentCompositionLocalMap
                                        val layout8 = materialize(Modifier)
                                        if (composer.applier is Applier<*>) {
                                            composer.startReusableNode()
                                            if (composer.inserting) {
                                                composer.createNode(factory3)
                                            } else {
                                                composer.useNode()
                                            }
                                            Updater<ComposeUiNode>(composer).set(rowPolicy5, ComposeUiNode.SetMeasurePolicy)
                                            Updater<ComposeUiNode>(composer).set(locals8, ComposeUiNode.SetResolvedCompositionLocals)
                                            val setter8 = ComposeUiNode.SetCompositeKeyHash
                                            if (composer.inserting || composer.rememberedValue() != key8) {
                                                composer.setCompositeKeyHash(key8, setter8)
                                            }
                                            composer.materializeAndStart(layout8)
                                            // The title is passed as fixed text, not looked up
                                            // through LocalizationUtils.localize.
                                            SettingsEntry(navigator, "Display Mode Tester", Screen.DisplayModeTester, composer, 440)
                                            composer.endReplaceableGroup()
                                            composer.endNode()
                                            composer.endReplaceableGroup()
                                            composer.endReplaceableGroup()

                                            composer.startReplaceableGroup(693286680)
                                            val rowPolicy6 = composer.composeValue { rowMeasurePolicy(rowArrangement, rowAlignment) }
                                            composer.startReplaceableGroup(-1323940314)
                                            val key9 = composer.compoundKeyHash
                                            val locals9 = composer.currentCompositionLocalMap
                                            val layout9 = materialize(Modifier)
                                            if (composer.applier is Applier<*>) {
                                                composer.startReusableNode()
                                                if (composer.inserting) {
                                                    composer.createNode(factory3)
                                                } else {
                                                    composer.useNode()
                                                }
                                                Updater<ComposeUiNode>(composer).set(rowPolicy6, ComposeUiNode.SetMeasurePolicy)
                                                Updater<ComposeUiNode>(composer).set(locals9, ComposeUiNode.SetResolvedCompositionLocals)
                                                val setter9 = ComposeUiNode.SetCompositeKeyHash
                                                if (composer.inserting || composer.rememberedValue() != key9) {
                                                    composer.setCompositeKeyHash(key9, setter9)
                                                }
                                                composer.materializeAndStart(layout9)
                                                // Like the display mode tester entry, this one uses
                                                // fixed text and passes 440, where the localized
                                                // entries pass 392.
                                                SettingsEntry(navigator, "Funsies", Screen.Funsies, composer, 440)
                                                composer.endReplaceableGroup()
                                                composer.endNode()
                                                composer.endReplaceableGroup()
                                                composer.endReplaceableGroup()

                                                composer.startReplaceableGroup(693286680)
                                                val rowPolicy7 = composer.composeValue { rowMeasurePolicy(rowArrangement, rowAlignment) }
                                                composer.startReplaceableGroup(-1323940314)
                                                val key10 = composer.compoundKeyHash
                                                val locals10 = composer.currentCompositionLocalMap
                                                val layout10 = materialize(Modifier)
                                                if (composer.applier is Applier<*>) {
                                                    composer.startReusableNode()
                                                    if (composer.inserting) {
                                                        composer.createNode(factory3)
                                                    } else {
                                                        composer.useNode()
                                                    }
                                                    Updater<ComposeUiNode>(composer).set(rowPolicy7, ComposeUiNode.SetMeasurePolicy)
                                                    Updater<ComposeUiNode>(composer).set(locals10, ComposeUiNode.SetResolvedCompositionLocals)
                                                    val setter10 = ComposeUiNode.SetCompositeKeyHash
                                                    if (composer.inserting || composer.rememberedValue() != key10) {
                                                        composer.setCompositeKeyHash(key10, setter10)
                                                    }
                                                    // The removal button's row applies its modifier the
                                                    // same way as the other button rows, by invoking the
                                                    // layout with a SkippableUpdater.
                                                    layout10(SkippableUpdater(composer), composer, 0)
                                                    composer.startReplaceableGroup(2058660585)
                                                    // This is the last numbered action. Across the four
                                                    // buttons in this list, the MenuAction numbers run
                                                    // from 7 to 10.
                                                    composer.menuButton(MenuAction(navigator, 10), ButtonLambda.RemoveQglConfigButton)
                                                    composer.endGroups(false, true, false, false)
                                                    composer.startReplaceableGroup(1620925967)
                                                    composer.endReplaceableGroup()

                                                    composer.startReplaceableGroup(693286680)
                                                    val rowPolicy8 = composer.composeValue { rowMeasurePolicy(rowArrangement, rowAlignment) }
                                                    composer.startReplaceableGroup(-1323940314)
                                                    val key11 = composer.compoundKeyHash
                                                    val locals11 = composer.currentCompositionLocalMap
                                                    val layout11 = materialize(Modifier)
                                                    if (composer.applier is Applier<*>) {
                                                        composer.startReusableNode()
                                                        if (composer.inserting) {
                                                            composer.createNode(factory3)
                                                        } else {
                                                            composer.useNode()
                                                        }
                                                        Updater<ComposeUiNode>(composer).set(rowPolicy8, ComposeUiNode.SetMeasurePolicy)
                                                        Updater<ComposeUiNode>(composer).set(locals11, ComposeUiNode.SetResolvedCompositionLocals)
                                                        val setter11 = ComposeUiNode.SetCompositeKeyHash
                                                        if (composer.inserting || composer.rememberedValue() != key11) {
                                                            composer.setCompositeKeyHash(key11, setter11)
                                                        }
                                                        composer.materializeAndStart(layout11)
                                                        // Like the wm size helper entry, the removal entry
                                                        // takes its title from a localization key. It
                                                        // targets Screen.Uninstall.
                                                        val removeTitle = LocalizationUtils.localize("remove_configurations")
                                                        SettingsEntry(navigator, removeTitle, Screen.Uninstall, composer, 392)
                                                        // These eight closes unwind the innermost open
                                                        // groups and nodes in reverse order of opening. Any
                                                        // start added above needs its end placed here in the
                                                        // mirrored position.
                                                        composer.endReplaceableGroup()
                                                        composer.endNode()
                                                        composer.endReplaceableGroup()
                                                        composer.endReplaceableGroup()
                                                        composer.endReplaceableGroup()
                                                        composer.endNode()
                                                        composer.endReplaceableGroup()
                                                        composer.endReplaceableGroup()
                                                    } else {
                                                        invalidApplier()
                                                        throw NullPointerException()
                                                    }
                                                } else {
                                                    invalidApplier()
                                                    throw NullPointerException()
                                                }
                                            } else {
                                                invalidApplier()
                                                throw NullPointerException()
                                            }
                                        } else {
                                            invalidApplier()
                                            throw NullPointerException()
                                        }
                                    } else {
                                        invalidApplier()
                                        throw NullPointerException()
                                    }
                                } else {
                                    invalidApplier()
                                    throw NullPointerException()
                                }
                            } else {
                                invalidApplier()
                                throw NullPointerException()
                            }
                        } else {
                            invalidApplier()
                            throw NullPointerException()
                        }
                    } else {
                        invalidApplier()
                        throw NullPointerException()
                    }
                }
            }
        }
    }
}

/** Opens a row's two groups and gives its measure policy. */
private fun Composer.startRow(arrangement: Arrangement.Horizontal, alignment: Alignment.Vertical): MeasurePolicy {
    // Uses the same outer key as the inline row openings, so a row opened here and one opened
    // inline match on recomposition.
    startReplaceableGroup(693286680)
    // The row policy is built from the given arrangement and alignment through composeValue, just
    // as in the inline rows.
    val policy = composeValue { rowMeasurePolicy(arrangement, alignment) }
    // The inner group is left open on return. The caller creates the node inside it and must close
    // both groups afterwards.
    startReplaceableGroup(-1323940314)
    return policy
}

/** A full-width tool button running [action], labelled by [label]. */
@Suppress("UNCHECKED_CAST")
private fun Composer.menuButton(action: () -> Unit, label: ButtonLambda) = compose {
    // action becomes the button's onClick. The button fills the width, with 16 dp of side padding
    // and 2 dp vertical padding. label is cast to RowScope content without a check, so each
    // ButtonLambda value passed here must be usable as a button's content lambda.
    Button(action, Modifier.fillMaxWidth().padding(16.dp, 2.dp), content = label as @Composable RowScope.() -> Unit)
}
