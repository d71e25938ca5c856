package app.tools

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.lambdas.DispatchLambda
import app.settings.ui.ButtonLambda
import app.ui.GpuDaemonCheckAction
import app.ui.MenuAction
import app.ui.compose
import com.lybxlpsv.framegen.MainActivity

/** The Tools screen's two button panels, drawn by ToolsMenuContent variants 0 and 1. */
object ToolPanels {
    /** The home page, the diagnostic report copied to the clipboard, and the open-source licences. */
    @JvmStatic
    fun primaryPanel(nav: MainActivity, composer: Composer, changed: Int) = composer.compose {
        ToolButton(MenuAction(nav, 5), ButtonLambda.HomePageButton)
        ToolButton(MenuAction(nav, 6), ButtonLambda.GenerateReportButton)
        Button(MenuAction(nav, 11), ToolButtonModifier) { Text("OSS Licenses") }
    }

    /** The SurfaceFlinger dump saved to a file the user picks, and the config removal that takes five taps. */
    @JvmStatic
    fun secondaryPanel(nav: MainActivity, composer: Composer, changed: Int) = composer.compose {
        DumpAndRemovePanel(nav)
    }
}

private val ToolButtonModifier = Modifier.fillMaxWidth().padding(16.dp, 2.dp)

@Suppress("UNCHECKED_CAST")
@Composable
private fun ToolButton(action: () -> Unit, label: ButtonLambda) {
    Button(action, ToolButtonModifier, content = label as @Composable RowScope.() -> Unit)
}

@Composable
private fun DumpAndRemovePanel(nav: MainActivity) {
    val dump = remember { mutableStateOf("") }
    // The picked file gets the dump that SurfaceFlingerDumper stored before it asked for the file.
    val save = rememberLauncherForActivityResult(ActivityResultContracts.CreateDocument("text/plain")) { uri ->
        if (uri != null) nav.contentResolver.openOutputStream(uri)?.use { it.write(dump.value.toByteArray()) }
    }
    val scope = rememberCoroutineScope()
    ToolButton({ DispatchLambda(scope, save, dump, 10).invoke() }, ButtonLambda.DumpSurfaceFlingerButton)
    val taps = remember { mutableStateOf<Any>(0) }
    val message = remember { mutableStateOf<Any>("") }
    ToolButton(GpuDaemonCheckAction(taps, nav, message), ButtonLambda.RemoveConfigTapButton)
    Text(message.value.toString(), Modifier.padding(horizontal = 16.dp))
}
