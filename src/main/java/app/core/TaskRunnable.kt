/*
 * Runs one deferred action chosen by an integer code, casting the two untyped slots to whatever
 * types that code expects. Each branch stands alone. The only link between them is branch 9, which
 * wraps its result in a new instance with code 10 so the shell callback can run on a given
 * executor. Because of the casts and the non-null assertions, a wrong pairing of code and
 * arguments fails only at run time, as a ClassCastException or NullPointerException raised inside
 * run. Apart from NoShellException in branch 9, exceptions propagate to whatever thread runs this.
 */
package app.core

import android.view.translation.ViewTranslationResponse
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.profileinstaller.ProfileInstallerInitializer

import app.assets.ProfileInstallWorker
import app.ui.LocaleEntry
import app.ui.LocalizationUtils
import app.ui.Strings
import app.ui.loadLocalizationFile

import com.lybxlpsv.framegen.ForegroundServiceTextOnly
import com.lybxlpsv.framegen.MainActivity
import com.lybxlpsv.framegen.R

import androidx.fragment.app.strictmode.Violation
import androidx.fragment.app.strictmode.FragmentStrictMode

import strings.EncodedStrings

import okhttp3.OkHttpClient

import kotlin.jvm.internal.Ref

import com.topjohnwu.superuser.NoShellException
import com.topjohnwu.superuser.Shell

import java.util.Random
import java.util.concurrent.Executor

/**
 * Runnable that performs one of several deferred actions, selected by [type],
 * on the objects passed as [first] and [second]: 0 a [SerialExecutor] task, 1 compose-ui's
 * content-capture translation, 2 a font callback's loaded typeface (androidx.core), 4 fragment
 * strict mode's death penalty, 5 profileinstaller's delayed write, 6 the overlay's text, 7 the chosen
 * language at the app's start, 8 to 10 libsu's result and shell callbacks, else a text view's line
 * count to a callback.
 */
class TaskRunnable(
    val first: Any?,
    val type: Int,
    val second: Any?
) : Runnable {
    override fun run() {
        when (type) {
            0 -> {
                val executor = first as SerialExecutor
                val runnable = second as Runnable?

                try {
                    runnable!!.run()
                } finally {
                    // Running scheduleNext in finally keeps the serial queue moving even when the
                    // task throws. Without it, one failing task would stall every task queued
                    // after it.
                    executor.scheduleNext()
                }
            }

            1 -> {
                // first is passed uncast, so its type is checked by handleResult, not here.
                ContentCaptureTranslation.handleResult(
                    first,
                    second as android.util.LongSparseArray<ViewTranslationResponse>?
                )
            }

            2 -> {
                val font = second as android.graphics.Typeface?
                val callback = first as ResourcesCompat.FontCallback

                // A null typeface throws here rather than reaching the callback.
                callback.onFontRetrieved(font!!)
            }

            4 -> {
                val tag = first as String?
                val violation = second as Violation?

                val policy = FragmentStrictMode.defaultPolicy

                // The violation is logged with its tag before the throw, so the cause appears in
                // the log even though the throw below ends this path.
                android.util.Log.e(
                    "FragmentStrictMode",
                    "Policy violation with PENALTY_DEATH in $tag",
                    violation
                )

                // Rethrowing makes the violation an uncaught exception on the running thread. A
                // null violation raises a NullPointerException instead.
                throw violation!!
            }

            5 -> {
                val profileInstallerInitializer = first as ProfileInstallerInitializer?
                val context = second as android.content.Context?

                val handler = if (android.os.Build.VERSION.SDK_INT >= 28) {
                    // On API 28 and later, createAsync gives a handler whose messages are
                    // asynchronous. Older versions fall back to a plain main-looper handler.
                    android.os.Handler.createAsync(android.os.Looper.getMainLooper())
                } else {
                    android.os.Handler(android.os.Looper.getMainLooper())
                }

                // The delay is 0..999, so the worker is posted 5000 to 5999 ms later, spreading
                // start times.
                val delay =
                    Random().nextInt(1000)

                // For example, if nextInt returns 437, the worker is posted 5437 ms later on the
                // main looper.
                handler.postDelayed(
                    ProfileInstallWorker(context, 0),
                    (delay + 5000).toLong()
                )
            }

            6 -> {
                val foregroundService = first as ForegroundServiceTextOnly?
                val message = second as String?

                val popup = foregroundService!!.popup

                // With no popup the message is dropped, not kept for later.
                if (popup != null) {
                    val titleTextView: TextView? =
                        popup.view.findViewById(R.id.titleText2)

                    // If the view lacks this id, the text is silently not set.
                    titleTextView?.text = message
                }
            }

            7 -> {
                val localeRef = first as Ref.ObjectRef<*>?
                val activity = second as MainActivity?

                Strings.currentLocale = localeRef!!.element as String

                // A match with this constant returns without loading locale files or writing any
                // log.
                if (localeRef.element == EncodedStrings.lookupString(-4331092131807736251L)) {
                    return
                }

                // This runs before the scans of Strings.locales below.
                LocalizationUtils.loadAvailableLocales(activity!!)

                val localeId = Strings.currentLocale
                // For example, a locale id of "de" gives the file name "de.json".
                val mainFilename = localeId + ".json"
                var success = false
                var optionEntry: LocaleEntry? = null

                var mainEntry: LocaleEntry? = null

                // Main translation file of the selected locale
                for (candidate in Strings.locales) {
                    // The first entry with that file name and type "main" wins.
                    if (candidate.filename == mainFilename && candidate.type == "main") {
                        mainEntry = candidate
                        break
                    }
                }

                if (mainEntry != null) {
                    // Optional translation file that belongs to the same locale
                    for (optionCandidate in Strings.locales) {
                        // The option entry is matched by display name rather than file name, and
                        // again the first match wins.
                        if (optionCandidate.name == mainEntry.name && optionCandidate.type == "option") {
                            optionEntry = optionCandidate
                            break
                        }
                    }

                    LocalizationUtils.log("locale attempt download $localeId")

                    val client = OkHttpClient()

                    // Both downloads share one client; a failed download falls back to the stored copy.
                    val mainAsset = loadLocalizationFile(client, activity, mainEntry)
                    var optionAsset: String? = null

                    if (optionEntry != null) {
                        optionAsset = loadLocalizationFile(
                            client,
                            activity,
                            optionEntry
                        )
                    }

                    // The option file is applied only on top of a loaded main file. If the main
                    // file is null, success stays false even when the option file arrived.
                    if (mainAsset != null) {
                        LocalizationUtils.loadLocaleJson(
                            mainAsset,
                            localeId
                        )

                        if (optionAsset != null) {
                            LocalizationUtils.loadFallbackLocaleJson(
                                optionAsset,
                                localeId
                            )
                        }

                        // success becomes true only through this path, which selects the first of
                        // the two log messages below.
                        success = true
                    }
                }

                // The message is built from encoded fragments surrounding the locale value.
                val log =
                    if (success) {
                        EncodedStrings.lookupString(
                            -4331092157577540027L
                        ) + localeRef.element + EncodedStrings.lookupString(
                            -4331092222002049467L
                        )
                    } else {
                        EncodedStrings.lookupString(
                            -4331092273541657019L
                        ) + localeRef.element + EncodedStrings.lookupString(
                            -4331092337966166459L
                        )
                    }

                LocalizationUtils.log(log)
            }


            // The job's callback receives the result, and both must be non-null.
            8 -> {
                val callback = first as Shell.Job?
                val resultData = second as Shell.Result?

                callback!!.callback.onResult(resultData!!)
            }

            9 -> {
                val executor = first as Executor?
                val observer = second as Shell.GetShellCallback?

                try {
                    // If no shell can be obtained, the exception is swallowed below and the
                    // observer is never called.
                    val shell = Shell.getShell()


                    // With no executor, the callback runs on the current thread. Otherwise it is
                    // handed to the executor as a code-10 task carrying the shell.
                    if (executor == null) {
                        observer!!.onShell(shell)
                    } else {
                        executor.execute(
                            TaskRunnable(
                                observer,
                                10,
                                shell
                            )
                        )
                    }
                } catch (ignored: NoShellException) {
                }
            }

            // This receives the shell that branch 9 passed in as second.
            10 -> {
                val callback = first as Shell.GetShellCallback?
                val result = second as Shell?

                callback!!.onShell(result!!)
            }

            else -> {
                // The cast checks only that first is a function. An argument of the wrong type
                // would fail later, when invoke is called.
                @Suppress("UNCHECKED_CAST")
                val onLineCount = first as ((Int) -> Unit)?
                val textView = second as TextView?

                onLineCount!!.invoke(textView!!.lineCount)
            }
        }
    }
}
