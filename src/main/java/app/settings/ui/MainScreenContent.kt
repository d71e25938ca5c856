/*
 * Builds the main settings screen by driving the ComposerImpl directly. One restart-lambda class
 * picks its work by kind: it either forwards its captured values to DropdownMenuContent, or lays
 * out a scrolling column holding a title row, optional notice and update rows, a startup effect
 * and four section cards. The MainScreenContent composable remembers the notice and update states
 * and invokes that class with kind 1. The same states are handed to LaunchJob together with the
 * activity, so the rows and the effect see one set of values. Each group and node opened in the
 * column must be closed in matching order before the method returns.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class, androidx.compose.ui.ExperimentalComposeUiApi::class)

package app.settings.ui

import androidx.activity.ComponentActivity
import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.Card
import androidx.compose.material3.MenuDefaults
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.foundation.ScrollState
import androidx.compose.ui.graphics.TransformOrigin
import kotlin.jvm.internal.Ref
import androidx.compose.runtime.SkippableUpdater
import androidx.compose.runtime.Updater
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.rowMeasurePolicy
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.DropdownMenuContent
import androidx.compose.material3.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.createCompositionCoroutineScope
import androidx.compose.runtime.CompositionScopedCoroutineScopeCanceller
import androidx.compose.runtime.invalidApplier
import androidx.compose.ui.Alignment
import androidx.compose.ui.materialize
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.compose
import app.ui.endGroups
import app.ui.materialize
import app.ui.materializeAndStart
import app.ui.setCompositeKeyHash
import app.ui.composeValue
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import app.ui.AppState
import app.ui.KeyValuesExtras
import app.ui.LocalizationUtils
import app.ui.ConfigStatus
import app.ui.LaunchJob
import app.ui.SettingsCardGroupContent
import app.ui.Screen
import com.lybxlpsv.framegen.MainActivity
import kotlin.jvm.internal.Lambda

/**
 * The six fields mean different things per kind: for kind 0, activity, dialogState, updateFlag,
 * noticeText and updateText carry the dropdown's transition state, transform origin, scroll state,
 * modifier and content.
 */
class MainScreenContent(
    val activity: Any?,
    val dialogState: MutableState<Any?>,
    val updateFlag: Any?,
    val noticeText: Any?,
    val updateText: Any?,
    val kind: Int,
) : Lambda<Unit>(2), Function2<Composer, Int, Unit> {

    /**
     * Kind 0 forwards the captured values to DropdownMenuContent. Any other kind builds the main column:
     * title, notice, update message and sections.
     */
    fun renderMainScreen(composer: Composer, changed: Int) {
        // Only 0 is a special case, so any kind other than 0 takes the main-column branch, not
        // just 1.
        when (kind) {
            0 -> {
                // Skips only when the low two bits of changed equal 2 and the composer is
                // skipping; changed 6 gives 6 and 3 = 2, so the content is left as it is.
                if ((changed and 0x3) == 2) {
                    if (composer.skipping) {
                        composer.skipToGroupEnd()
                        return
                    }
                }
                // Each cast throws ClassCastException if the kind-0 constructor captured a value
                // of another type.
                @Suppress("UNCHECKED_CAST")
                composer.compose {
                    DropdownMenuContent(
                        noticeText as Modifier,
                        activity as MutableTransitionState<Boolean>,
                        dialogState as MutableState<TransformOrigin>,
                        updateFlag as ScrollState,
                        MenuDefaults.shape,
                        MenuDefaults.containerColor,
                        MenuDefaults.TonalElevation,
                        MenuDefaults.ShadowElevation,
                        null,
                        uncheckedCast<@Composable ColumnScope.() -> Unit>(updateText),
                    )
                }
            }

            else -> {
                // With mask 0xB, changed 6 gives 2 and can skip, while changed 3 gives 3 and
                // always composes; the call at the bottom of the file passes 0, so that path never
                // skips.
                if ((changed and 0xB) == 2) {
                    if (composer.skipping) {
                        composer.skipToGroupEnd()
                        return
                    }
                }
                val base = Modifier
                // The 15 serves both as the horizontal padding and as the vertical gap between
                // children.
                val spacing = 15f
                val columnModifier = base.padding(horizontal = spacing.dp).verticalScroll(
                    composer.composeValue { rememberScrollState() },
                )
                val columnArrangement = Arrangement.spacedBy(spacing.dp)
                // The activity may be null here; the later !! uses throw NullPointerException on
                // that case.
                val hostActivity = this.activity as ComponentActivity?
                val updateState = updateFlag as MutableState<Any?>
                val noticeState = noticeText as MutableState<Any?>
                val updateMessageState = updateText as MutableState<Any?>
                // Requires the ComposerImpl class; any other Composer implementation throws
                // ClassCastException here.
                val impl = composer as ComposerImpl

                // Column
                impl.startReplaceableGroup(-483455358)
                // The column stacks its children top to bottom, start-aligned, with the 15 dp gaps
                // set above.
                val columnPolicy = impl.composeValue { columnMeasurePolicy(columnArrangement, Alignment.Start) }
                impl.startReplaceableGroup(-1323940314)
                // The key hash and composition locals are read before the node is started, because
                // they are written onto that node afterwards.
                val columnHash = impl.compoundKeyHash
                val columnLocals = impl.currentCompositionLocalMap
                val nodeFactory = ComposeUiNode.Constructor
                val columnContent = materialize(columnModifier)
                // Checked once and reused for every later node, since all nodes here share this
                // composer's applier.
                val hasApplier = impl.applier is Applier<*>
                if (!hasApplier) {
                    invalidApplier()
                    throw NullPointerException()
                }
                impl.startReusableNode()
                // On first composition a new node is built from the factory; on recomposition the
                // node already in the slot table is reused.
                if (impl.inserting) {
                    impl.createNode(nodeFactory)
                } else {
                    impl.useNode()
                }
                val setMeasurePolicy = ComposeUiNode.SetMeasurePolicy
                // Updater.set writes the measure policy and locals onto the node only when
                // inserting or when the value differs from the last one.
                Updater<ComposeUiNode>(impl).set(columnPolicy, setMeasurePolicy)
                val setLocals = ComposeUiNode.SetResolvedCompositionLocals
                Updater<ComposeUiNode>(impl).set(columnLocals, setLocals)
                val setHash = ComposeUiNode.SetCompositeKeyHash
                // The key hash is written when the node is new, or when the remembered value no
                // longer matches it.
                if (impl.inserting || impl.rememberedValue() != columnHash) {
                    impl.setCompositeKeyHash(columnHash, setHash)
                }
                impl.materializeAndStart(columnContent)

                // Title row
                val titleRowModifier = base.padding(vertical = 10.dp)
                // The title row lays its children left to right, top-aligned, with 10 dp of
                // vertical padding.
                impl.startReplaceableGroup(693286680)
                val rowArrangement = Arrangement.Start
                val rowAlignment = Alignment.Top
                val titleRowPolicy = impl.composeValue { rowMeasurePolicy(rowArrangement, rowAlignment) }
                impl.startReplaceableGroup(-1323940314)
                val titleRowHash = impl.compoundKeyHash
                val titleRowLocals = impl.currentCompositionLocalMap
                val titleRowContent = materialize(titleRowModifier)
                if (!hasApplier) {
                    invalidApplier()
                    throw NullPointerException()
                }
                impl.startReusableNode()
                if (impl.inserting) {
                    impl.createNode(nodeFactory)
                } else {
                    impl.useNode()
                }
                Updater<ComposeUiNode>(impl).set(titleRowPolicy, setMeasurePolicy)
                Updater<ComposeUiNode>(impl).set(titleRowLocals, setLocals)
                if (impl.inserting || impl.rememberedValue() != titleRowHash) {
                    impl.setCompositeKeyHash(titleRowHash, setHash)
                }
                impl.materializeAndStart(titleRowContent)

                // Title suffix: trial marker when no "key" entry exists, "Unknown" if lookup fails
                var suffix: String
                // Any exception while loading or scanning the config yields the unknown suffix
                // instead of failing the composition.
                try {
                    val entries = LocalizationUtils.loadConfig().entries
                    val list = ArrayList<KeyValuesExtras>()
                    for (entry in entries) {
                        // Keeps only entries whose key is exactly "key"; with entries keyed "a"
                        // and "key", the list holds one and the suffix stays empty.
                        if (entry.key == "key") {
                            list.add(entry)
                        }
                    }
                    if (list.firstOrNull() == null) {
                        suffix = LocalizationUtils.localize("trial_demo", " Trial/Demo")
                    } else {
                        suffix = ""
                    }
                } catch (e: Exception) {
                    suffix = LocalizationUtils.localize("unknown", " Unknown")
                }
                // When MainActivity's detection flag is false, a localized note on a new line is
                // appended to whatever suffix was chosen.
                if (!MainActivity.zygiskDetected) {
                    suffix = suffix + LocalizationUtils.localize("zygisk_not_detected", "\n(Zygisk not detected)")
                }
                val title = LocalizationUtils.localize("app_name_title", "Acme Frame Gen") + suffix
                // The title fills the row's width and is centred.
                impl.compose { Text(title, base.fillMaxWidth(), textAlign = TextAlign.Center) }
                impl.endGroups(false, true, false, false)

                // A launch count of 9 or more sets the notice flag; 8 or fewer leaves it
                // unchanged, and nothing here clears it.
                if (MainActivity.launchCount > 8) {
                    dialogState.value = true
                }
                val current = MainActivity.appVersion
                val latest = app.ui.UpdateCheck.parseVersion(MainActivity.latestVersionName)
                // Logs both the raw version names and the parsed major.minor.build parts.
                LocalizationUtils.log("TEST " + MainActivity.appVersionName + " vs " + MainActivity.latestVersionName)
                LocalizationUtils.log(
                    "TEST " + current.major + "." + current.minor + "." + current.build + " vs " +
                        latest.major + "." + latest.minor + "." + latest.build
                )
                // Only a result of exactly 1 sets the update flag; any other result leaves it as
                // it was.
                if (app.ui.UpdateCheck.compareVersions(current, latest) == 1) {
                    updateState.value = true
                }

                impl.startReplaceableGroup(-1158671410)
                // A missing file reads as "0", so both rows stay possible; any other stored value
                // hides the notice and update rows together.
                val reminderSetting = LocalizationUtils.readCachedFile(hostActivity!!, "disable_updates_reminder")
                if ((reminderSetting ?: "0") == "0") {
                    impl.startReplaceableGroup(-1158671309)
                    // The value must be a Boolean, or the cast throws; the notice row exists only
                    // while it is true.
                    if (dialogState.value as Boolean) {
                        impl.startReplaceableGroup(693286680)
                        val noticePolicy = impl.composeValue { rowMeasurePolicy(Arrangement.Start, rowAlignment) }
                        impl.startReplaceableGroup(-1323940314)
                        val noticeHash = impl.compoundKeyHash
                        val noticeLocals = impl.currentCompositionLocalMap
                        val noticeFactory = ComposeUiNode.Constructor
                        val noticeContent = materialize(base)
                        if (!hasApplier) {
                            invalidApplier()
                            throw NullPointerException()
                        }
                        impl.startReusableNode()
                        if (impl.inserting) {
                            impl.createNode(noticeFactory)
                        } else {
                            impl.useNode()
                        }
                        Updater<ComposeUiNode>(impl).set(noticePolicy, ComposeUiNode.SetMeasurePolicy)
                        Updater<ComposeUiNode>(impl).set(noticeLocals, ComposeUiNode.SetResolvedCompositionLocals)
                        val noticeSetHash = ComposeUiNode.SetCompositeKeyHash
                        if (impl.inserting || impl.rememberedValue() != noticeHash) {
                            impl.setCompositeKeyHash(noticeHash, noticeSetHash)
                        }
                        noticeContent(SkippableUpdater(impl), impl, 0)
                        impl.startReplaceableGroup(2058660585)
                        // The notice text must be a String and is drawn at 12.6 sp.
                        impl.compose { Text(noticeState.value as String, fontSize = 12.6.sp) }
                        impl.endGroups(false, true, false, false)
                    }
                    impl.endReplaceableGroup()
                    // Shown only while the update flag is true, with the update message at 12.5
                    // sp.
                    if (updateState.value as Boolean) {
                        impl.startReplaceableGroup(693286680)
                        val updatePolicy = impl.composeValue { rowMeasurePolicy(Arrangement.Start, rowAlignment) }
                        impl.startReplaceableGroup(-1323940314)
                        val updateHash = impl.compoundKeyHash
                        val updateLocals = impl.currentCompositionLocalMap
                        val updateFactory = ComposeUiNode.Constructor
                        val updateContent = materialize(base)
                        if (!hasApplier) {
                            invalidApplier()
                            throw NullPointerException()
                        }
                        impl.startReusableNode()
                        if (impl.inserting) {
                            impl.createNode(updateFactory)
                        } else {
                            impl.useNode()
                        }
                        Updater<ComposeUiNode>(impl).set(updatePolicy, ComposeUiNode.SetMeasurePolicy)
                        Updater<ComposeUiNode>(impl).set(updateLocals, ComposeUiNode.SetResolvedCompositionLocals)
                        val updateSetHash = ComposeUiNode.SetCompositeKeyHash
                        if (impl.inserting || impl.rememberedValue() != updateHash) {
                            impl.setCompositeKeyHash(updateHash, updateSetHash)
                        }
                        updateContent(SkippableUpdater(impl), impl, 0)
                        impl.startReplaceableGroup(2058660585)
                        impl.compose { Text(updateMessageState.value as String, fontSize = 12.5.sp) }
                        impl.endGroups(false, true, false, false)
                    }
                }
                // Closes the group opened around the reminder check, whichever branch ran.
                impl.endReplaceableGroup()

                // Remembered coroutine scope for the startup effect
                impl.startReplaceableGroup(773894976)
                impl.startReplaceableGroup(-492369756)
                // The coroutine scope is created only while the slot still holds the Composer.Empty
                // sentinel. Later recompositions reuse the same holder and scope.
                var remembered = impl.rememberedValue()
                if (remembered == Composer.Empty) {
                    val scope = createCompositionCoroutineScope(EmptyCoroutineContext, impl)
                    val holder = CompositionScopedCoroutineScopeCanceller(scope)
                    impl.updateRememberedValue(holder)
                    remembered = holder
                }
                impl.endReplaceableGroup()
                // The remembered holder supplies the coroutine scope that is passed on to
                // LaunchJob.
                val coroutineScope = (remembered as CompositionScopedCoroutineScopeCanceller).coroutineScope
                impl.endReplaceableGroup()
                val effect = LaunchJob(coroutineScope, hostActivity!!, dialogState, noticeState, updateState, updateMessageState, null)
                // Keyed on Unit, so the effect starts when this content enters composition and is
                // not restarted by recomposition.
                impl.compose { LaunchedEffect(Unit, effect as suspend CoroutineScope.() -> Unit) }

                impl.startReplaceableGroup(1288308882)
                // The section cards are composed only when the license status is Valid; otherwise
                // the column ends after the message rows.
                if (MainActivity.licenseStatus == ConfigStatus.Valid) {
                    // AccountsKey is made the start screen before the activity finishes and restarts
                    // with its own intent. hostActivity must be non-null here, or !! throws.
                    if (AppState.pendingReset) {
                        LocalizationUtils.setStartScreen(Screen.AccountsKey)
                        hostActivity!!.finish()
                        hostActivity.startActivity(hostActivity.intent)
                    }
                    // Each card gets its own constant group key and an index from 0 to 3, which
                    // keeps the four cards' slots apart.
                    impl.sectionCard(-1257897998, SettingsCardGroupContent(hostActivity, 0))
                    impl.sectionCard(1186566377, SettingsCardGroupContent(hostActivity, 1))
                    impl.sectionCard(-1853618902, SettingsCardGroupContent(hostActivity, 2))
                    impl.sectionCard(-598836885, SettingsCardGroupContent(hostActivity, 3))
                }
                // Closes the remaining open groups and nodes of the column before the method
                // returns.
                impl.endGroups(false, false, true, false)
                impl.endReplaceableGroup()
                return
            }
        }
    }

    override fun invoke(p1: Composer, p2: Int) {
        // This is the Function2 entry point that the composable wrapper below calls with changed
        // 0.
        renderMainScreen(p1, p2 as Int)
    }
}

/** The main menu of [activity]: [enabled] is the notice flag, the update flags start cleared. */
@Composable
fun MainScreenContent(activity: MainActivity, ref: Ref.BooleanRef, holder: Ref.ObjectRef<*>, enabled: MutableState<Boolean>) {
    // The caller's Boolean state is used as the dialog state, so the launch-count check above
    // writes into it.
    @Suppress("UNCHECKED_CAST")
    val notice = enabled as MutableState<Any?>
    // remember keeps these three states across recompositions, so messages and flags set by the
    // effect persist.
    val noticeText = remember { mutableStateOf<Any?>("") }
    val update = remember { mutableStateOf<Any?>(false) }
    val updateText = remember { mutableStateOf<Any?>("") }
    // Kind 1 selects the main-column branch, and changed 0 means that call never takes the skip
    // path.
    MainScreenContent(activity, notice, update, noticeText, updateText, 1).invoke(currentComposer, 0)
}

/** One card of main-menu entries. */
@Composable
fun SectionCard(content: @Composable ColumnScope.() -> Unit) {
    // The card stretches across the full width of the column.
    Card(Modifier.fillMaxWidth(), content = content)
}

/** A section card in its own group under [key]. */
@Suppress("UNCHECKED_CAST")
private fun Composer.sectionCard(key: Int, content: Function3<ColumnScope, Composer, Int, Unit>) {
    // The key keeps each card's slots in a separate group, so cards do not share remembered state.
    startReplaceableGroup(key)
    compose { SectionCard(content as @Composable ColumnScope.() -> Unit) }
    endReplaceableGroup()
}

/**
 * [content] as a composable function type: a cast that checks no arity, since the compiler's
 * composable lambdas (ComposableLambdaImpl) fail the arity check of a cast to a function type
 * with a receiver.
 */
@Suppress("UNCHECKED_CAST")
private fun <T> uncheckedCast(content: Any?): T = content as T
