package app.settings.ui

import androidx.activity.ComponentActivity
import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SkippableUpdater
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import app.ui.AppState
import app.ui.AppUtils
import app.ui.ConfigEntry
import app.ui.ConfigStatus
import app.ui.MainScreenEffect
import app.ui.MainSection
import app.ui.Screen
import com.lybxlpsv.framegen.MainActivity
import kotlin.jvm.internal.Lambda

class MainScreenContent(
    val activity: Any?,
    val dialogState: MutableState<Any?>,
    val updateFlag: Any?,
    val noticeText: Any?,
    val updateText: Any?,
    val kind: Int,
) : Lambda<Unit>(2), Function2<Composer, Int, Unit> {

    /**
     * Kind 0 forwards the captured values to g0.z1_2.a. Any other kind builds the main column:
     * title, notice, update message and sections.
     */
    fun renderMainScreen(composer: Composer, changed: Int) {
        when (kind) {
            0 -> {
                // Skips only when no input changed and the composer allows skipping.
                if ((changed and 0x3) == 2) {
                    if (composer.skipping) {
                        composer.skipToGroupEnd()
                        return
                    }
                }
                g0.z1_2.a(
                    activity as r.v0_2?,
                    dialogState,
                    updateFlag as s.o2?,
                    noticeText as Modifier?,
                    updateText as Function3<*, *, *, *>?,
                    composer,
                    48,
                    0,
                )
            }

            else -> {
                if ((changed and 0xB) == 2) {
                    if (composer.skipping) {
                        composer.skipToGroupEnd()
                        return
                    }
                }
                val base = Modifier
                val spacing = 15f
                val columnModifier = androidx.compose.foundation.a_2.k(
                    androidx.compose.foundation.layout.b_2.j(base, spacing, 0),
                    androidx.compose.foundation.a_2.i(composer),
                )
                // The same 15 is used for the column modifier and as the spacing between column
                // items.
                val columnArrangement = v.f_2(spacing)
                val hostActivity = this.activity as ComponentActivity?
                val updateState = updateFlag as MutableState<Any?>
                val noticeState = noticeText as MutableState<Any?>
                val updateMessageState = updateText as MutableState<Any?>
                // The manual node emission below needs the concrete ComposerImpl, so any other
                // Composer fails this cast.
                val impl = composer as ComposerImpl

                // Column
                impl.startReplaceableGroup(-483455358)
                val columnPolicy = v.q_2.a(columnArrangement, l4.v0_2.D, impl)
                impl.startReplaceableGroup(-1323940314)
                val columnHash = impl.compoundKeyHash
                val columnLocals = impl.currentCompositionLocalMap
                val nodeFactory = o1.f_2.b
                val columnContent = androidx.compose.ui.layout.a_2.i(columnModifier)
                // This check is computed once and reused for every emitted node. When the applier
                // has a different type, P0 runs and a NullPointerException stops composition.
                val hasApplier = impl.applier is Applier<*>
                if (!hasApplier) {
                    u5.a_2.P0()
                    throw NullPointerException()
                }
                // A new node is created only while inserting. On recomposition the existing node
                // is reused.
                impl.startReusableNode()
                if (impl.inserting) {
                    impl.createNode(nodeFactory)
                } else {
                    impl.useNode()
                }
                val setMeasurePolicy = o1.f_2.f
                u5.a_2.t1(impl, columnPolicy, setMeasurePolicy)
                val setLocals = o1.f_2.e
                u5.a_2.t1(impl, columnLocals, setLocals)
                val setHash = o1.f_2.i
                // The composite hash is written only on insert or when it differs from the
                // remembered value, so it is not rewritten on every recomposition.
                if (impl.inserting || impl.rememberedValue() != columnHash) {
                    p0.b_2.j(columnHash, impl, columnHash, setHash)
                }
                p0.b_2.k(0, columnContent, SkippableUpdater(impl), impl, 2058660585)

                // Title row
                val titleRowModifier = androidx.compose.foundation.layout.b_2.k(base, 0f, 5, 1)
                impl.startReplaceableGroup(693286680)
                val rowArrangement = v.h_2.a
                val rowAlignment = l4.v0_2.A
                val titleRowPolicy = v.r0_2.a(rowArrangement, rowAlignment, impl)
                impl.startReplaceableGroup(-1323940314)
                val titleRowHash = impl.compoundKeyHash
                val titleRowLocals = impl.currentCompositionLocalMap
                val titleRowContent = androidx.compose.ui.layout.a_2.i(titleRowModifier)
                if (!hasApplier) {
                    u5.a_2.P0()
                    throw NullPointerException()
                }
                impl.startReusableNode()
                if (impl.inserting) {
                    impl.createNode(nodeFactory)
                } else {
                    impl.useNode()
                }
                u5.a_2.t1(impl, titleRowPolicy, setMeasurePolicy)
                u5.a_2.t1(impl, titleRowLocals, setLocals)
                if (impl.inserting || impl.rememberedValue() != titleRowHash) {
                    p0.b_2.j(titleRowHash, impl, titleRowHash, setHash)
                }
                p0.b_2.k(0, titleRowContent, SkippableUpdater(impl), impl, 2058660585)

                // Title suffix: trial marker when no "key" entry exists, "Unknown" if lookup fails
                var suffix: String
                // Any Exception while loading the config gives the Unknown suffix instead of
                // failing the screen. Only the presence of an entry named "key" matters: with
                // none, the trial suffix is used; with one or more, the suffix is empty.
                try {
                    val entries = AppUtils.loadConfig().entries
                    val list = ArrayList<ConfigEntry>()
                    for (entry in entries) {
                        if (entry.name == "key") {
                            list.add(entry)
                        }
                    }
                    if (list.firstOrNull() == null) {
                        suffix = AppUtils.translate("trial_demo", " Trial/Demo", 4)
                    } else {
                        suffix = ""
                    }
                } catch (e: Exception) {
                    suffix = AppUtils.translate("unknown", " Unknown", 4)
                }
                // Appended after the lookup, so the detection notice also shows alongside a trial
                // or Unknown suffix.
                if (!MainActivity.zygiskDetected) {
                    suffix = suffix + AppUtils.translate("zygisk_not_detected", "\n(Zygisk not detected)", 4)
                }
                g0.c5_2.b(
                    AppUtils.translate("app_name_title", "Acme Frame Gen", 4) + suffix,
                    androidx.compose.foundation.layout.c_2.f(base),
                    0L, 0L, null, null, null, 0L, null,
                    TextAlign.Center, 0L, 0, false, 0, 0, null, null, impl, 48, 0, 130556,
                )
                p0.b_2.n(impl, false, true, false, false)

                // From the ninth launch on, the dialog flag is set on every composition; nothing
                // in this method clears it.
                if (MainActivity.launchCount > 8) {
                    dialogState.value = true
                }
                val current = MainActivity.appVersion
                val latest = o7.c_2.N0(MainActivity.latestVersionName)
                // Logs both the raw version names and the parsed major.minor.patch parts.
                AppUtils.log("TEST " + MainActivity.appVersionName + " vs " + MainActivity.latestVersionName)
                AppUtils.log(
                    "TEST " + current.major + "." + current.minor + "." + current.patch + " vs " +
                        latest.major + "." + latest.minor + "." + latest.patch
                )
                // updateState is only ever set to true here. A latest version that does not
                // satisfy the comparison leaves it unchanged.
                if (o7.c_2.N(current, latest)) {
                    updateState.value = true
                }

                impl.startReplaceableGroup(-1158671410)
                val reminderSetting = AppUtils.getPreference(hostActivity, "disable_updates_reminder")
                // A missing preference counts as "0", so reminders show by default. Any other
                // stored value hides both the notice row and the update row.
                if ((reminderSetting ?: "0") == "0") {
                    // This inner group closes right after the notice row, whether or not the row
                    // is shown.
                    impl.startReplaceableGroup(-1158671309)
                    if (dialogState.value as Boolean) {
                        impl.startReplaceableGroup(693286680)
                        val noticePolicy = v.r0_2.a(v.h_2.a, rowAlignment, impl)
                        impl.startReplaceableGroup(-1323940314)
                        val noticeHash = impl.compoundKeyHash
                        val noticeLocals = impl.currentCompositionLocalMap
                        val noticeFactory = o1.f_2.b
                        val noticeContent = androidx.compose.ui.layout.a_2.i(base)
                        if (!hasApplier) {
                            u5.a_2.P0()
                            throw NullPointerException()
                        }
                        impl.startReusableNode()
                        if (impl.inserting) {
                            impl.createNode(noticeFactory)
                        } else {
                            impl.useNode()
                        }
                        u5.a_2.t1(impl, noticePolicy, o1.f_2.f)
                        u5.a_2.t1(impl, noticeLocals, o1.f_2.e)
                        val noticeSetHash = o1.f_2.i
                        if (impl.inserting || impl.rememberedValue() != noticeHash) {
                            p0.b_2.j(noticeHash, impl, noticeHash, noticeSetHash)
                        }
                        noticeContent.j(SkippableUpdater(impl), impl, 0)
                        impl.startReplaceableGroup(2058660585)
                        g0.c5_2.b(
                            noticeState.value as String?, null, 0L, o7.c_2.l0(12.6), null, null, null, 0L, null,
                            null, 0L, 0, false, 0, 0, null, null, impl, 3072, 0, 131062,
                        )
                        p0.b_2.n(impl, false, true, false, false)
                    }
                    impl.endReplaceableGroup()
                    // The update row sits outside that inner group but inside the outer one, which
                    // closes after this if.
                    if (updateState.value as Boolean) {
                        impl.startReplaceableGroup(693286680)
                        val updatePolicy = v.r0_2.a(v.h_2.a, rowAlignment, impl)
                        impl.startReplaceableGroup(-1323940314)
                        val updateHash = impl.compoundKeyHash
                        val updateLocals = impl.currentCompositionLocalMap
                        val updateFactory = o1.f_2.b
                        val updateContent = androidx.compose.ui.layout.a_2.i(base)
                        if (!hasApplier) {
                            u5.a_2.P0()
                            throw NullPointerException()
                        }
                        impl.startReusableNode()
                        if (impl.inserting) {
                            impl.createNode(updateFactory)
                        } else {
                            impl.useNode()
                        }
                        u5.a_2.t1(impl, updatePolicy, o1.f_2.f)
                        u5.a_2.t1(impl, updateLocals, o1.f_2.e)
                        val updateSetHash = o1.f_2.i
                        if (impl.inserting || impl.rememberedValue() != updateHash) {
                            p0.b_2.j(updateHash, impl, updateHash, updateSetHash)
                        }
                        updateContent.j(SkippableUpdater(impl), impl, 0)
                        impl.startReplaceableGroup(2058660585)
                        g0.c5_2.b(
                            updateMessageState.value as String?, null, 0L, o7.c_2.l0(12.5), null, null, null, 0L, null,
                            null, 0L, 0, false, 0, 0, null, null, impl, 3072, 0, 131062,
                        )
                        p0.b_2.n(impl, false, true, false, false)
                    }
                }
                impl.endReplaceableGroup()

                // Remembered coroutine scope for the startup effect
                impl.startReplaceableGroup(773894976)
                impl.startReplaceableGroup(-492369756)
                // The coroutine scope is created only while the slot still holds the l0_2.C
                // sentinel. Later recompositions reuse the same holder and scope.
                var remembered = impl.rememberedValue()
                if (remembered == androidx.lifecycle.l0_2.C) {
                    val scope = o7.c_2.Z(impl)
                    val holder = i0.z_2(scope)
                    impl.updateRememberedValue(holder)
                    remembered = holder
                }
                impl.endReplaceableGroup()
                val coroutineScope = (remembered as i0.z_2).m
                impl.endReplaceableGroup()
                // The effect key is the constant Unit, so it never changes between recompositions.
                o7.c_2.k(
                    Unit,
                    MainScreenEffect(coroutineScope, hostActivity, dialogState, noticeState, updateState, updateMessageState, null),
                    impl,
                )

                impl.startReplaceableGroup(1288308882)
                if (MainActivity.licenseStatus == ConfigStatus.Valid) {
                    // The key is removed before the activity finishes and restarts with its own
                    // intent. hostActivity must be non-null here, or !! throws.
                    if (AppState.pendingReset) {
                        AppUtils.removeKey(Screen.AccountsKey)
                        hostActivity!!.finish()
                        hostActivity.startActivity(hostActivity.intent)
                    }
                    // Sections are emitted in a fixed order, each under its own key. The keys must
                    // stay distinct and unchanged for each section to keep its slot.
                    o7.c_2.m(z8.w_2.W(impl, -1257897998, MainSection(hostActivity, 0)), impl, 6)
                    o7.c_2.m(z8.w_2.W(impl, 1186566377, MainSection(hostActivity, 1)), impl, 6)
                    o7.c_2.m(z8.w_2.W(impl, -1853618902, MainSection(hostActivity, 2)), impl, 6)
                    o7.c_2.m(z8.w_2.W(impl, -598836885, MainSection(hostActivity, 3)), impl, 6)
                    o7.c_2.w(hostActivity, impl, 8)
                }
                p0.b_2.n(impl, false, false, true, false)
                impl.endReplaceableGroup()
                return
            }
        }
    }

    override fun invoke(p1: Composer, p2: Int) {
        renderMainScreen(p1, p2 as Int)
    }
}
