package com.lybxlpsv.framegen

import android.content.Context
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import app.coroutine.ScreenComposables
import app.ui.ConfigStatus
import app.ui.LabelPair
import app.ui.LoadingStateHolder
import app.ui.LocalizationUtils
import app.ui.ModuleVersion
import app.ui.Screen
import app.ui.ScreenContent2
import kotlin.jvm.internal.Ref

/** The app's one activity: it draws the screen that [currentScreen] names through the router. */
class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        appContext = applicationContext
        // Until the agreement is accepted, it comes before the start path.
        if (currentScreen == Screen.InitialLoading && LocalizationUtils.readCachedFile(this, ScreenComposables.EULA_KEY) != "1") {
            currentScreen = Screen.FirstAgreement
        }
        val granted = Ref.BooleanRef().apply { element = true }
        setContent {
            MaterialTheme {
                ScreenContent2(this, granted, Ref.ObjectRef<Any?>(), remember { mutableStateOf(false) }, 1).render()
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

    /** Clears the installed-app list and reads it again. */
    fun clearFlags() {
        installedApps = ArrayList()
        loadInstalledApps()
    }

    companion object {
        lateinit var appContext: Context

        @JvmField var currentScreen: Screen = LoadingStateHolder().state
        @JvmField var shellInitialized = false
        @JvmField var licenseStatus = ConfigStatus.Unknown
        @JvmField var zygiskDetected = false
        @JvmField var launchCount = 0
        @JvmField var appVersionName = "0.5.55"
        @JvmField var appVersion = ModuleVersion(0, 5, 55, "")
        @JvmField var latestVersionName = appVersionName
        /** The installed module's version, read at start-up. */
        @JvmField var defaultConfig = ModuleVersion(0, 0, 0, "")
        @JvmField var pendingToken: String? = null
        @JvmField var pendingAccountId: String? = null
        @JvmField var installedApps = ArrayList<LabelPair>()
        /** The app that GLAppConfig shows: its package name and label. */
        @JvmField var selectedPackage = ""
        @JvmField var selectedLabel = ""
        /** The screens to go back to; cleared when going back should leave none. */
        @JvmField val screenStack = ArrayList<Screen>()
    }
}
