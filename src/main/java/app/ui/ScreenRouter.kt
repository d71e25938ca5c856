/*
 * Chooses and draws the composable screen that matches MainActivity.currentScreen, and reads other
 * shared static state from MainActivity (shellInitialized, selectedPackage, selectedLabel). render
 * branches on mode: mode 0 dispatches on the screen's ordinal and then lays a small floating
 * button over the result while visible is true, and any other mode wraps a fresh mode-0 router in
 * a full-size background surface. The activity, stateRef and paramsRef given to the constructor
 * are passed on unchanged to the screens that take them. Ordinal 1 configures and requests the
 * root shell, ordinal 14 builds a graphics report from framegen's dump strings and two files, and
 * invoke simply forwards to render.
 */
package app.ui

import strings.EncodedStrings
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.FloatingActionButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.actions.ActionLambdas
import app.coroutine.ScreenComposables
import app.core.ComposeUtils
import app.core.Constants
import app.lambdas.ComposeLambdas
import app.settings.ui.SettingsScreen
import app.state.StateFactory
import app.support.Support
import com.lybxlpsv.framegen.MainActivity
import com.lybxlpsv.framegen.framegen
import com.topjohnwu.superuser.Shell
import kotlin.jvm.internal.Ref

// Mode 0 draws the current screen with the floating back button over it; any other mode wraps mode 0 in a full-size surface.
internal class ScreenRouter(private val activity: MainActivity, private val stateRef: Ref.BooleanRef, private val paramsRef: Ref.ObjectRef<*>, private val visible: MutableState<Boolean>, private val mode: Int) {

    /**
     * Draws during composition. Which branch runs depends on mode and MainActivity.currentScreen,
     * and visible decides the overlay button.
     */
    @Composable
    fun render() {
        when (mode) {
            0 -> {
                // Dispatch is by enum ordinal, so reordering the screen constants remaps every
                // branch. An ordinal with no branch draws no screen, but the floating back button below
                // still shows.
                when (MainActivity.currentScreen.ordinal) {
                    0 -> ScreenComposables.FirstAgreement(activity)
                    // The two looked-up texts and the remembered state holder go into
                    // PermissionRequest, which is the callback handed to Shell.getShell. The same
                    // holder also goes into the ComposeLambdas content, so the callback and the
                    // drawn content share one value.
                    1 -> {
                        val firstText = EncodedStrings.lookupString(-4331079959870419387L)
                        val secondText = EncodedStrings.lookupString(-4331080157438915003L)
                        // The default builder is set before getShell below, so the shell it yields
                        // uses FLAG_MOUNT_MASTER (global mount namespace). The static flag stops
                        // later recompositions from setting the builder again.
                        if (!MainActivity.shellInitialized) {
                            Shell.setDefaultBuilder(Shell.Builder.create().setFlags(Shell.FLAG_MOUNT_MASTER))
                            MainActivity.shellInitialized = true
                        }
                        // remember keeps one MutableState across recompositions, so a value
                        // written into it later survives and drives the content. Its starting
                        // value comes from lookupString.
                        val ctx = remember { mutableStateOf(EncodedStrings.lookupString(-4331080728669565371L)) }
                        val rgSetup = PermissionRequest(stateRef, ctx, activity, firstText, secondText, paramsRef)
                        // Runs on every composition of this branch and hands the callback the
                        // shell once it is available.
                        Shell.getShell(rgSetup)
                        rememberCoroutineScope()
                        SettingsScreen.Container {
                            // The composable is called in its explicit form, with the current
                            // composer and a change mask of 0 passed in. The selector value 7 is
                            // passed unchanged to ComposeLambdas.
                            ComposeLambdas(ctx, stateRef, activity, 7).invoke(currentComposer, 0)
                        }
                    }
                    2 -> ComposeUtils.MainMenu(activity)
                    3 -> ScreenComposables.Settings(activity)
                    4 -> AppListScreen.Content(activity, LocalizationUtils.appList(), currentComposer, 0)
                    5 -> {
                        // Both values are read from static fields at each composition, so the
                        // panel shows whatever those fields hold when this screen is drawn.
                        val pt = MainActivity.selectedPackage
                        val pa = MainActivity.selectedLabel
                        AppPanel(activity, pt, pa, LocalizationUtils.appList())
                    }
                    6 -> Support.GlobalSettings(activity, LocalizationUtils.appList())
                    7 -> StateFactory.License(activity)
                    8 -> StateFactory.BackupRestore(activity)
                    9 -> Support.OssLicenses(activity)
                    // Ordinals 10, 12, 13 and 22 each show a fixed looked-up message. They rely on
                    // MessageScreen's default for the second argument, which the details branch
                    // below sets to false.
                    10 -> ScreenComposables.MessageScreen(EncodedStrings.lookupString(-4331081192526033339L))
                    11 -> StateFactory.DaemonLauncher(activity)
                    12 -> ScreenComposables.MessageScreen(EncodedStrings.lookupString(-4331081566188188091L))
                    13 -> ScreenComposables.MessageScreen(EncodedStrings.lookupString(-4331081763756683707L))
                    14 -> {
                        // Every composition of this screen calls VkDump again, and it does so
                        // before any VkDumpStr read.
                        val grDumper = framegen.Companion
                        grDumper.VkDump()
                        // grMsg is the fallback report: two looked-up strings, the GL dump, two
                        // more strings, then the Vulkan dump. GPU-specific notes are appended only
                        // if the details path fails.
                        var grMsg = EncodedStrings.lookupString(-4331081974210081211L)
                        grMsg += EncodedStrings.lookupString(-4331081978505048507L)
                        grMsg += grDumper.GlDumpStr()
                        grMsg += EncodedStrings.lookupString(-4331082072994329019L)
                        grMsg += EncodedStrings.lookupString(-4331082085879230907L)
                        grMsg += grDumper.VkDumpStr()
                        // This starting value is replaced wholesale by the assembly after both
                        // file reads. It is shown only once success is set.
                        var details = EncodedStrings.lookupString(-4331082180368511419L)
                        // Falls back to the raw dump when the device details could not be assembled
                        var success = false
                        try {
                            val vkStr = grDumper.VkDumpStr()
                            val glStr = grDumper.GlDumpStr().toString()
                            // Both parts are read from the Vulkan dump, as MenuAction's report reads
                            // the GPU and the loaded library from it; the GL dump is added whole
                            // below, so the second part is not meant to come from glStr.
                            // If the separator is missing, index [1] two lines down throws, and
                            // the outer catch then falls back to the report screen.
                            val vkCore = vkStr.split(EncodedStrings.lookupString(-4331082184663478715L))[0]
                            val vkRest = vkStr.split(EncodedStrings.lookupString(-4331082193253413307L))[1]
                            // The GPU major number is kept as text here. The fallback path
                            // compares the same call numerically against 7.
                            val vkMajor = grDumper.getGPUMajor().toString()
                            val fullVer = Constants.version
                            val model = LocalizationUtils.lookupPrimary(EncodedStrings.lookupString(-4331082201843347899L))
                            // These four lookup values are defaults. Each stays in place when its
                            // file cannot be read or has no matching key.
                            var glRenderer = EncodedStrings.lookupString(-4331082257677922747L)
                            var glVer = EncodedStrings.lookupString(-4331082261972890043L)
                            var vkVendor = EncodedStrings.lookupString(-4331082266267857339L)
                            var vkDriver = EncodedStrings.lookupString(-4331082270562824635L)
                            // Each file read has its own empty catch, so a missing or malformed
                            // file leaves the defaults and does not abort the report. Only
                            // failures outside these inner blocks, such as the split indexing
                            // above, reach the outer catch.
                            try {
                                var txt = String(LocalizationUtils.readFile(activity, EncodedStrings.lookupString(-4331082274857791931L)), Charsets.UTF_8)
                                for (line in txt.lines()) {
                                    val parts = line.split(EncodedStrings.lookupString(-4331082468131320251L))
                                    // Only lines that split into exactly two parts count. A line
                                    // whose value contains the separator again splits into three
                                    // parts and is skipped. If a key appears on several lines, the
                                    // last one wins.
                                    if (parts.size == 2) {
                                        if (parts[0] == EncodedStrings.lookupString(-4331082476721254843L)) glVer = parts[1]
                                        if (parts[0] == EncodedStrings.lookupString(-4331082511080993211L)) glRenderer = parts[1]
                                    }
                                }
                            } catch (ignored: Exception) {
                            }
                            // This is the same key/value scan as above, applied to a second file
                            // and filling the Vulkan driver and vendor defaults.
                            try {
                                var txt = String(LocalizationUtils.readFile(activity, EncodedStrings.lookupString(-4331082562620600763L)), Charsets.UTF_8)
                                for (line in txt.lines()) {
                                    val parts = line.split(EncodedStrings.lookupString(-4331082730124325307L))
                                    if (parts.size == 2) {
                                        if (parts[0] == EncodedStrings.lookupString(-4331082738714259899L)) vkDriver = parts[1]
                                        if (parts[0] == EncodedStrings.lookupString(-4331082773073998267L)) vkVendor = parts[1]
                                    }
                                }
                            } catch (ignored: Exception) {
                            }
                            // Final order: label, Vulkan first part, label, Vulkan second part,
                            // label, whole GL dump, then GPU major, model, GL renderer, GL
                            // version, Vulkan vendor and Vulkan driver, each after its own
                            // looked-up label.
                            details = EncodedStrings.lookupString(-4331082824613605819L) + vkCore + EncodedStrings.lookupString(-4331082992117330363L) + vkRest + EncodedStrings.lookupString(-4331083017887134139L)
                            details += glStr
                            details += EncodedStrings.lookupString(-4331083039361970619L)
                            details += vkMajor
                            details += EncodedStrings.lookupString(-4331083065131774395L)
                            details += model
                            details += EncodedStrings.lookupString(-4331083095196545467L)
                            details += glRenderer.toString()
                            details += EncodedStrings.lookupString(-4331083120966349243L)
                            details += glVer.toString()
                            details += EncodedStrings.lookupString(-4331083155326087611L)
                            details += vkVendor.toString()
                            details += EncodedStrings.lookupString(-4331083181095891387L)
                            details += vkDriver.toString()
                            // This is reached only after every step above completes. Any exception
                            // earlier leaves success false and sends the screen to the fallback
                            // report.
                            success = true
                        } catch (ignored: Exception) {
                        }
                        if (success) {
                            ScreenComposables.MessageScreen(details, false)
                        } else {
                            // Two separate checks: a major below 7 appends one note, exactly 7
                            // appends another, and anything above 7 appends neither. For example,
                            // a major of 6 gets the first note and 8 gets none.
                            if (grDumper.getGPUMajor() < 7) grMsg += EncodedStrings.lookupString(-4331083215455629755L)
                            if (grDumper.getGPUMajor() == 7) grMsg += EncodedStrings.lookupString(-4331083666427195835L)
                            ScreenComposables.ReportScreen(grMsg)
                        }
                    }
                    15 -> StateFactory.Tools(activity)
                    16 -> Support.Page(activity)
                    17 -> ComposeUtils.Accounts(activity)
                    18 -> Support.Panel(activity)
                    19 -> ComposeUtils.GuideInfo(activity)
                    20 -> StateFactory.PresetList(activity)
                    21 -> StateFactory.PresetCreator(activity)
                    22 -> ScreenComposables.MessageScreen(EncodedStrings.lookupString(-4331081347144855995L))
                    23 -> ScreenComposables.CheckForUpdates(activity)
                    24 -> StateFactory.Uninstall(activity)
                    25 -> ScreenComposables.Localization(activity)
                    26 -> StateFactory.Funsies(activity)
                    27 -> StateFactory.DisplayModeTester(activity)
                    else -> {}
                }
                // visible.value is read during composition, so changing that MutableState shows or
                // hides the button on the next recomposition. The button sits in the bottom-end
                // corner, inset by 16dp.
                if (visible.value) {
                    Box(
                        modifier = Modifier.fillMaxSize().padding(16.dp),
                        contentAlignment = Alignment.BottomEnd
                    ) {
                        // onClick is remembered per activity, so the same ActionLambdas instance
                        // (selector 14) is reused across recompositions until the activity
                        // changes.
                        FloatingActionButton(
                            onClick = remember(activity) { ActionLambdas(14, activity) },
                            modifier = Modifier.size(40.dp),
                            containerColor = MaterialTheme.colorScheme.inversePrimary.copy(alpha = 0.25f),
                            contentColor = MaterialTheme.colorScheme.onSurface,
                            elevation = FloatingActionButtonDefaults.elevation(0.dp),
                            content = ButtonContents.overlay
                        )
                    }
                }
            }
            else -> {
                // The surface fills the available space with the theme background. A new mode-0
                // router with the same arguments is built on each composition to draw inside it.
                Surface(modifier = Modifier.fillMaxSize(), color = MaterialTheme.colorScheme.background) {
                    ScreenRouter(activity, stateRef, paramsRef, visible, 0).render()
                }
            }
        }
    }

    /**
     * This lets an instance be called as router(), with exactly the same output as render.
     */
    @Composable
    operator fun invoke() {
        render()
    }
}
