package com.lybxlpsv.framegen

import android.content.Context
import android.content.pm.PackageManager
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.addCallback
import androidx.activity.compose.setContent
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import app.coroutine.ScreenComposables
import app.ui.AppState
import app.ui.ConfigStatus
import app.ui.ExitActivityRunnable
import app.ui.LabelPair
import app.ui.LocalizationUtils
import app.ui.LoadingStateHolder
import app.ui.ModuleVersion
import app.ui.Screen
import app.ui.ScreenRouter
import com.google.android.gms.auth.api.signin.GoogleSignIn
import kotlin.jvm.internal.Ref

/** The app's one activity: it draws the screen that [currentScreen] names through the router. */
class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        appContext = applicationContext
        AppState.receive(intent)
        // Until the agreement is accepted, it comes before the start path.
        if (currentScreen == Screen.InitialLoading && LocalizationUtils.readCachedFile(this, ScreenComposables.EULA_KEY) != "1") {
            currentScreen = Screen.FirstAgreement
        }
        // Back returns to the screen the last navigation left; with none left it closes the app.
        onBackPressedDispatcher.addCallback(this) {
            val previous = screenStack.removeLastOrNull()
            if (previous != null) currentScreen = previous
            ExitActivityRunnable(this@MainActivity, if (previous == null) 0 else 1).run()
        }
        val granted = Ref.BooleanRef().apply { element = true }
        setContent {
            MaterialTheme {
                // The floating back button shows while its setting (on the Settings screen) is on.
                val backButton = remember { mutableStateOf(LocalizationUtils.readCachedFile(this, "show_floating_back_button") == "1") }
                ScreenRouter(this, granted, Ref.ObjectRef<Any?>(), backButton, 1).render()
            }
        }
    }

    /** Fills [installedApps] with every installed app: its label and its package name. */
    fun loadInstalledApps() {
        val apps = ArrayList<LabelPair>()
        for (info in packageManager.getInstalledApplications(0)) {
            apps.add(LabelPair().apply {
                first = info.loadLabel(packageManager).toString()
                second = info.packageName
            })
        }
        installedApps = apps
    }

    /**
     * The Google sign-in's answer (request code [SIGN_IN_REQUEST], started by the Accounts screen): a
     * signed-in account's id token becomes [accountToken] and the License screen opens to fetch the
     * licence with it; a cancelled or failed sign-in leaves the user signed out.
     */
    @Deprecated("Deprecated in ComponentActivity")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode != SIGN_IN_REQUEST) return
        val signIn = GoogleSignIn.getSignedInAccountFromIntent(data)
        val token = if (signIn.isSuccessful) signIn.result.idToken else null
        if (token == null) {
            LocalizationUtils.log("sign-in ended without an account: ${signIn.exception}")
            return
        }
        accountToken = token
        AppState.receive(token)
        LocalizationUtils.setStartScreen(Screen.License)
        finish()
        startActivity(intent)
    }

    /** Clears the installed-app list and reads it again. */
    fun clearFlags() {
        installedApps = ArrayList()
        loadInstalledApps()
    }

    companion object {
        lateinit var appContext: Context

        /** The request code of the Google sign-in. */
        const val SIGN_IN_REQUEST = 43952

        @JvmField var currentScreen: Screen = LoadingStateHolder().state
        @JvmField var shellInitialized = false
        @JvmField var licenseStatus = ConfigStatus.Unknown
        @JvmField var zygiskDetected = false
        @JvmField var launchCount = 0
        @JvmField var appVersionName = "0.5.55"
        @JvmField var appVersion = ModuleVersion(0, 5, 55, "")
        @JvmField var latestVersionName = appVersionName
        /** The installed module's version. */
        @JvmField var moduleVersion = ModuleVersion(0, 0, 0, "")
        @JvmField var installedApps = ArrayList<LabelPair>()
        /** The app that GLAppConfig shows: its package name and label. */
        @JvmField var selectedPackage = ""
        @JvmField var selectedLabel = ""

        /** Whether the phone's GPU offers Vulkan, so that it can be chosen as an app's renderer. */
        @JvmStatic val vulkanSupported: Boolean
            get() = appContext.packageManager.hasSystemFeature(PackageManager.FEATURE_VULKAN_HARDWARE_VERSION)
        /** The id token of the signed-in account; null while signed out. */
        @JvmField var accountToken: String? = null
        /** The screens to go back through; cleared when the configs are removed. */
        @JvmField var screenStack = ArrayList<Screen>()

        /** The app's version as the diagnostic report names it. */
        @JvmStatic val frameGenVersion: String get() = appVersionName

        /** Whether Zygisk was detected, as the diagnostic report names it. */
        @JvmStatic val zcStatus: String get() = zygiskDetected.toString()
    }
}
