/*
 * Runs one menu choice, fixed when the object is built by an integer id, each time the object is
 * invoked as a no-argument function. Most branches start an activity or service with an Intent
 * built for that id. The diagnostic branch collects native dumps, shell output and module.prop
 * entries into a fenced text report and puts it on the clipboard. Three ids share overlayConfig,
 * which either asks for the draw-over-apps permission or stores a mode and starts the overlay
 * service. Failures in optional steps are caught, so a missing file, activity or service does not
 * crash the menu.
 */
package app.ui

import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.widget.Toast

import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.oss.licenses.OssLicensesMenuActivity
import com.lybxlpsv.framegen.ForegroundServiceTextOnly
import com.lybxlpsv.framegen.MainActivity
import com.lybxlpsv.framegen.framegen
import com.lybxlpsv.framegen.webview

import app.core.Constants

/**
 * Implementing Function0<Unit> lets an instance stand wherever a () -> Unit callback is expected;
 * the id alone picks the branch, and any id outside 0 to 11 falls to the else branch.
 */
class MenuAction(
    private val activity: MainActivity,
    private val actionId: Int
) : Function0<Unit> {
    override fun invoke() {
        when (actionId) {
            0 -> {
                // Mode 0 is the only mode value this class passes to the web view; id 3 makes the
                // same launch with an app-link token added.
                val intent = Intent(activity, webview::class.java)
                intent.putExtra("mode", 0)
                activity.startActivity(intent)
            }

            1 -> {
                // Sign-in options built from the default options with the email scope and an id
                // token for the server client id
                val googleSignInOptions = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestEmail()
                    .requestIdToken(Constants.serverClientId)
                    .build()
                // The client only builds the sign-in intent here; no account is read in this
                // method.
                val intent = GoogleSignIn.getClient(activity, googleSignInOptions).signInIntent

                // The sign-in result comes back to the activity under its request code.
                activity.startActivityForResult(intent, MainActivity.SIGN_IN_REQUEST)
            }

            2 -> {
                // ActivityNotFoundException is thrown when no installed app resolves ACTION_VIEW
                // for the URL, so the user gets a toast instead of a crash.
                try {
                    activity.startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse(Constants.websiteUrl)
                        )
                    )
                } catch (ex: ActivityNotFoundException) {
                    Toast.makeText(
                        activity,
                        "No application can handle this request. Please install a webbrowser",
                        Toast.LENGTH_LONG
                    ).show();
                    ex.printStackTrace();
                }
            }

            3 -> {
                // The app link token is only valid for two minutes
                if (System.currentTimeMillis() - AppState.timestamp >= 120000 || !AppState.loaded) {
                    // Example: a token stored at timestamp 1,000,000 ms is rejected from 1,120,000
                    // ms on, because the difference reaches 120000; while the state is not loaded,
                    // the token is rejected whatever its age.
                    Toast.makeText(
                        activity,
                        LocalizationUtils.localize(
                            "token_expired", "The token has expired."
                        ),
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    val intent = Intent(activity, webview::class.java)
                    intent.putExtra("mode", 0)
                    // The token text travels as an extra, so the web view receives it with the
                    // launch.
                    intent.putExtra("token_applink", AppState.message)
                    activity.startActivity(intent)
                }
            }

            4 -> {
                // ACTION_APP_OPEN_BY_DEFAULT_SETTINGS was added in API level 31. If launching it
                // throws, the general app details screen for the same package opens instead, and
                // the outer catch hides a failure of that second launch too.
                try {
                    val intent = Intent(
                        Settings.ACTION_APP_OPEN_BY_DEFAULT_SETTINGS,
                        Uri.parse("package:" + activity.packageName)
                    )
                    try {
                        // Request code 10 is the same code that overlayConfig uses for its
                        // permission request.
                        activity.startActivityForResult(intent, 10)
                    } catch (ex: Exception) {
                        activity.startActivityForResult(
                            Intent(
                                Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.parse("package:" + activity.packageName)
                            ), 10
                        )
                    }
                } catch (ex: Exception) {
                }
            }

            5 -> {

                try {
                    // Same browser fallback as id 2, but for a fixed project page rather than the
                    // configured website.
                    activity.startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://app-site.example/framegen")
                        )
                    )
                } catch (ex: ActivityNotFoundException) {
                    Toast.makeText(
                        activity,
                        "No application can handle this request. Please install a webbrowser",
                        Toast.LENGTH_LONG
                    ).show();
                    ex.printStackTrace();
                }
            }

            6 -> {
                val frameGen = framegen.Companion
                // VkDump is called before VkDumpStr is read below.
                frameGen.VkDump()
                // The output lines of the shell command are joined with newlines and become the
                // report's SU field.
                val suVersion = LocalizationUtils.runCommand("su --version").joinToString("\n")
                var glDump = frameGen.GlDumpStr()
                var soLoaded: String
                var gpuName: String?
                try {
                    // The dump's second line is taken as the loaded library, and the text after
                    // "GPU: " on its first line as the GPU name. Example: "GPU: X" then "lib.so"
                    // gives X and lib.so. If either index is missing, the whole dump becomes VK
                    // and GPU stays empty.
                    soLoaded = frameGen.VkDumpStr().lines()[1]
                    gpuName = frameGen.VkDumpStr().lines()[0].split("GPU: ")[1]
                } catch (ex: Exception) {
                    soLoaded = frameGen.VkDumpStr()
                    gpuName = ""
                }

                // Each module keeps the "Not found " default when its file can't be read or has no
                // version line, because readModuleProp swallows errors and only calls back for
                // lines that split into a key and a value.
                var shamikoVer: Any = "Not found "
                var shamikoDesc: Any = ""
                readModuleProp("/data/adb/modules/zygisk_shamiko/module.prop") { key, value ->
                    if (key == "version") {
                        shamikoVer = value;
                    }
                    if (key == "description") {
                        shamikoDesc = value;
                    }
                }

                var znextVer: Any = "Not found "
                var znextDesc: Any = ""

                readModuleProp("/data/adb/modules/zygisksu/module.prop") { key, value ->
                    if (key == "version") {
                        znextVer = value;
                    }
                    if (key == "description") {
                        znextDesc = value;
                    }
                }


                var reVer: Any = "Not found "
                var reDesc: Any = ""

                readModuleProp("/data/adb/modules/rezygisk/module.prop") { key, value ->
                    if (key == "version") {
                        reVer = value;
                    }
                    if (key == "description") {
                        reDesc = value;
                    }
                }


                var twVer: Any = "Not found "
                var twDesc: Any = ""

                readModuleProp("/data/adb/modules/treat_wheel/module.prop") { key, value ->
                    if (key == "version") {
                        twVer = value;
                    }
                    if (key == "description") {
                        twDesc = value;
                    }
                }

                // The default section lists two modules, each as name=version followed by a space
                // and the description.
                var zygiskModules = StringBuilder("Shamiko=")
                    .append(shamikoVer.toString()).append(" ").append(shamikoDesc)
                    .append("\nZygiskNext=").append(znextVer.toString()).append(" ")
                    .append(znextDesc)
                    .append('\n').toString()

                // When the rezygisk module reports a version, zygiskModules is replaced entirely, so the
                // first two modules drop out of the report. The check relies on the exact "Not
                // found " default, trailing space included.
                if (reVer != "Not found ") {
                    // The fourth module's values are reported only in this branch.
                    zygiskModules = StringBuilder("Treatwheel=")
                        .append(twVer.toString()).append(" ").append(twDesc)
                        .append("\nReZygisk=").append(reVer.toString()).append(" ")
                        .append(reDesc).append('\n').toString()
                }

                // Without a "key" entry the app runs as a demo
                var isDemo = true
                try {
                    // Any exception while loading the config leaves isDemo true.
                    isDemo =
                        LocalizationUtils.loadConfig().entries.filter { it.key == "key" }
                            .firstOrNull() == null
                } catch (e: Exception) {

                }

                // Only user 0 is queried. Empty command output counts as absent.
                var isJoyosePresent = LocalizationUtils.runCommand("pm list packages --user 0 com.xiaomi.joyose")
                    .joinToString("\n").contains("com.xiaomi.joyose")
                val thirdParty = mutableListOf<String>()
                if (isJoyosePresent) {
                    thirdParty.add("Joyose")
                }

                // A null result means the module is absent or incomplete, so it is not listed.
                var vulkanHook: ModuleProps? = readVulkanHook(activity)

                if (vulkanHook != null) {
                    thirdParty.add("VulkanHook")
                }


                // A list's toString uses brackets and commas, so two entries give
                // THIRD_PARTY=[first, second]; with none, the line is left out entirely.
                val thirdPartyLine = if (thirdParty.isNotEmpty()) "THIRD_PARTY=$thirdParty\n" else ""

                // Fields are key=value lines inside a triple-backtick fence, so a paste stays one
                // block. zygiskModules and thirdPartyLine each carry their own trailing newline.
                val report =
                    "```AcmeFrameGen Report\nFG=${MainActivity.appVersionName}\nGPU=$gpuName\nGL=$glDump\nVK=$soLoaded\nSU=${suVersion}\n${zygiskModules}${thirdPartyLine}DEMO=${isDemo}\nZC=${MainActivity.zygiskDetected}```"
                try {
                    val clipboardManager = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
                    val newPlainText = ClipData.newPlainText("acmekm", report)
                    // A null clipboard service throws here and the exception is swallowed, so no
                    // toast appears.
                    clipboardManager!!.setPrimaryClip(newPlainText)
                    Toast.makeText(
                        activity, LocalizationUtils.localize(
                            "report_copied", "Report copied to clipboard."
                        ), Toast.LENGTH_SHORT
                    ).show()
                } catch (ex: Exception) {
                }
            }

            7 -> {
                // Ids 7, 8 and 9 differ only in the mode string, "0", "1" or "2", handed to
                // overlayConfig.
                overlayConfig("0")
            }

            8 -> {
                overlayConfig("1")
            }

            9 -> {
                overlayConfig("2")
            }

            10 -> {
                // The command's output is ignored, so the toast shows whether or not the file
                // existed.
                LocalizationUtils.runCommand("rm /data/vendor/gpu/qgl_config.txt")
                Toast.makeText(
                    activity,
                    LocalizationUtils.localize("qgl_config_removed"),
                    Toast.LENGTH_SHORT
                ).show()
            }

            11 -> {
                activity.startActivity(Intent(activity, OssLicensesMenuActivity::class.java))
            }

            else -> {
                // The start screen is stored before the activity finishes and restarts with its
                // own intent, so the relaunch can open on the preset creator.
                LocalizationUtils.setStartScreen(Screen.PresetCreator)
                activity.finish()
                activity.startActivity(activity.intent)
            }
        }
    }

    /**
     * Calls onEntry for each line that splits on "=" into exactly two parts, so a line with no "="
     * or with "=" inside the value is skipped. Any exception ends the scan silently, and entries
     * already passed to onEntry stay applied.
     */
    private fun readModuleProp(path: String, onEntry: (String, String) -> Unit) {
        try {
            String(
                LocalizationUtils.readFile(
                    activity,
                    path
                ), Charsets.UTF_8
            ).lines().forEach {
                val split = it.split("=")
                if (split.size == 2) {
                    onEntry.invoke(split[0], split[1])
                }
            }
        } catch (e: Exception) {
        }
    }

    // Reads the VulkanHook module.prop; null when it is missing or lacks id, version or description
    private fun readVulkanHook(act: MainActivity): ModuleProps? {
        return try {
            val props = String(
                LocalizationUtils.readFile(act, "/data/adb/modules/vulkanhook/module.prop"),
                Charsets.UTF_8
            ).lines()
                .filter { it.contains("=") }
                .associate {
                    // Unlike readModuleProp, limit = 2 keeps any further "=" in the value, so
                    // "a=b=c" gives a to "b=c". For a repeated key, associate keeps the last
                    // value.
                    val parts = it.split("=", limit = 2)
                    parts[0].trim() to parts[1].trim()
                }
            val id = props["id"] ?: return null
            val version = props["version"] ?: return null
            val description = props["description"] ?: return null
            // Optional fields become null when absent. A non-numeric versionCode also becomes
            // null, and metamodule is true only for the text "true", ignoring case.
            ModuleProps(
                id,
                version,
                description,
                props["name"],
                props["versionCode"]?.toIntOrNull(),
                props["author"],
                props["updateJson"],
                props["metamodule"]?.toBoolean()
            )
        } catch (e: Exception) {
            null
        }
    }


    private fun overlayConfig(afMode: String) {
        // Without the draw-over-apps permission, the settings page is requested and a toast is
        // shown, but the mode is not saved; the user must choose the action again after granting
        // it.
        if (!Settings.canDrawOverlays(activity)) {
            try {
                activity.startActivityForResult(
                    Intent(
                        Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + activity.packageName)
                    ), 10, null
                )
            } catch (e: Exception) {
            }
            Toast.makeText(
                activity, LocalizationUtils.localize(
                    "enable_draw_over_apps_permission"
                ), Toast.LENGTH_SHORT
            ).show()
        } else {
            val intent = Intent(activity, ForegroundServiceTextOnly::class.java)
            // The mode is written to the cache before the service starts, so it is already stored
            // when the service receives its start intent.
            LocalizationUtils.writeCachedFile(activity, "overlayconfig_v0", afMode)
            intent.putExtra("start", "1")
            activity.startService(intent)
        }
    }
}
