package app.core

import android.widget.TextView

import androidx.profileinstaller.ProfileInstallerInitializer

import assets.AsyncHandlerFactory
import app.assets.ProfileInstallWorker
import app.ui.LocaleEntry
import app.ui.LocalizationUtils
import ui.Strings

import com.lybxlpsv.framegen.ForegroundServiceTextOnly
import com.lybxlpsv.framegen.MainActivity
import com.lybxlpsv.framegen.R

import strictmode.FragmentViolation
import strictmode.StrictModePolicy

import strings.EncodedStrings

import network.DownloadSession

import kotlin.jvm.internal.Ref

import config.Constants

import observers.ResultException
import observers.ResultObserver

import results.ComposeUtils
import results.ResultValue
import results.ResultCallback
import results.ResultData

import fonts.FontCacheUpdater
import fonts.FontCallback
import fonts.FontRequest

import listeners.LineCountCallback

import java.util.Random
import java.util.concurrent.Executor

/**
 * Runnable that performs one of several deferred actions, selected by [type],
 * on the objects passed as [first] and [second].
 */
class TaskRunnable(
    val first: Any?,
    val type: Int,
    val second: Any?
) : Runnable {
    /**
     * Each type fixes the runtime classes of first and second; a mismatch fails with a cast
     * exception. Type 3 and any unlisted value fall to the else branch.
     */
    override fun run() {
        when (type) {
            0 -> {
                val executor = first as SerialExecutor
                val runnable = second as Runnable?

                try {
                    runnable!!.run()
                } finally {
                    // Runs in finally so the serial executor moves on to its next task even when
                    // this one throws.
                    executor.scheduleNext()
                }
            }

            1 -> {
                FontCacheUpdater.handleResult(
                    first as FontRequest?,
                    second as android.util.LongSparseArray<Any?>?
                )
            }

            2 -> {
                val font = second as android.graphics.Typeface?
                val callback = first as FontCallback

                callback.onTypefaceLoaded(font)
            }

            4 -> {
                val tag = first as String?
                val violation = second as FragmentViolation?

                val policy = StrictModePolicy.policy

                // Logged before the throw so the tag and violation are recorded even though the
                // throw ends the runnable.
                android.util.Log.e(
                    "FragmentStrictMode",
                    "Policy violation with PENALTY_DEATH in $tag",
                    violation
                )

                throw violation!!
            }

            5 -> {
                val profileInstallerInitializer = first as ProfileInstallerInitializer?
                val context = second as android.content.Context?

                val handler = if (android.os.Build.VERSION.SDK_INT >= 28) {
                    // From API 28 an async handler is made on the main looper; older releases use
                    // a plain Handler on the same looper.
                    AsyncHandlerFactory.createAsync(android.os.Looper.getMainLooper())
                } else {
                    android.os.Handler(android.os.Looper.getMainLooper())
                }

                // max(1000, 1) is 1000, so delay is 0..999 and the worker is posted 5000 to 5999
                // ms later, spreading start times.
                val delay =
                    Random().nextInt(java.lang.Math.max(1000, 1))

                handler.postDelayed(
                    ProfileInstallWorker(context, 0),
                    (delay + 5000).toLong()
                )
            }

            6 -> {
                val foregroundService = first as ForegroundServiceTextOnly?
                val message = second as String?

                val popup = foregroundService!!.popup

                // Without an open popup the message is dropped.
                if (popup != null) {
                    val titleTextView: TextView? =
                        popup.view.findViewById(R.id.titleText2)

                    titleTextView?.text = message
                }
            }

            7 -> {
                val refCountryId = first as Ref.ObjectRef<*>?
                val activity = second as MainActivity?

                val appSettings = MainActivity.defaultConfig
                val previousCountryId = Strings.countryId

                // The new id is stored before the early return, so it is kept even when nothing is
                // downloaded.
                Strings.countryId = refCountryId!!.element as String

                if (refCountryId.element == EncodedStrings.lookupString(-4331092131807736251L)) {
                    return
                }

                LocalizationUtils.loadAvailableLocales(activity)

                val countryId = Strings.countryId
                // For example, an id of "de" looks for the main file "de.json".
                val mainFilename = countryId + ".json"
                var success = false
                var optionEntry: LocaleEntry? = null

                var found: LocaleEntry? = null

                // Main translation file of the selected country
                for (el in Strings.locales) {
                    // Only the first matching main entry is used.
                    if (el.filename == mainFilename && el.type == "main") {
                        found = el
                        break
                    }
                }

                if (found != null) {
                    // Optional translation file that belongs to the same locale
                    for (el2 in Strings.locales) {
                        // The option entry is paired with the main entry by name; the first match
                        // wins.
                        if (el2.name == found.name && el2.type == "option") {
                            optionEntry = el2
                            break
                        }
                    }

                    val constantValue = Constants.value
                    LocalizationUtils.logMessage("locale attempt download $countryId")

                    val session = DownloadSession()

                    // Both downloads share one session.
                    val mainAsset = LocalizationUtils.downloadLocale(session, activity, found)
                    var optionAsset: String? = null

                    if (optionEntry != null) {
                        optionAsset = LocalizationUtils.downloadLocale(
                            session,
                            activity,
                            optionEntry
                        )
                    }

                    // The option file is applied only on top of a loaded main file, and success
                    // depends only on the main file.
                    if (mainAsset != null) {
                        LocalizationUtils.loadLocaleJson(
                            mainAsset,
                            countryId
                        )

                        if (optionAsset != null) {
                            LocalizationUtils.loadFallbackLocaleJson(
                                optionAsset,
                                countryId
                            )
                        }

                        success = true
                    }
                }

                // Builds the success or failure log line around the selected id.
                val log = Constants.value.let { constants ->
                    if (success) {
                        EncodedStrings.lookupString(
                            -4331092157577540027L
                        ) + refCountryId.element + EncodedStrings.lookupString(
                            -4331092222002049467L
                        )
                    } else {
                        EncodedStrings.lookupString(
                            -4331092273541657019L
                        ) + refCountryId.element + EncodedStrings.lookupString(
                            -4331092337966166459L
                        )
                    }
                }

                LocalizationUtils.logMessage(log)
            }


            8 -> {
                val callback = first as ResultCallback?
                val resultData = second as ResultData?

                callback!!.listener.notifyResult(resultData!!)
            }

            9 -> {
                val executor = first as Executor?
                val observer = second as ResultObserver?

                try {
                    val finalResultCount = ComposeUtils.emptyResult()


                    // With no executor the result goes to the observer on the current thread;
                    // otherwise it is handed over as a type 10 task.
                    if (executor == null) {
                        observer!!.onResult(finalResultCount)
                    } else {
                        executor.execute(
                            TaskRunnable(
                                observer,
                                10,
                                finalResultCount
                            )
                        )
                    }
                } catch (ignored: ResultException) {
                }
            }

            10 -> {
                val callback = first as ResultObserver?
                val result = second as ResultValue?

                callback!!.onResult(result!!)
            }

            else -> {
                val f = first as LineCountCallback?
                val textView = second as TextView?

                f!!.invoke(textView!!.lineCount)
            }
        }
    }
}
