/*
 * Switches the app's language inside a coroutine once a language's files have been fetched.
 * Everything hinges on mainFilePath. With it, the main strings load, then the fallback strings
 * when a fallback code is given; the current locale is then set, the repository refreshes against
 * the activity, and the code is cached. Without it, only a failure message reaches the status
 * line. The shared Strings.currentLocale and the cached current_language file change only after
 * loading has succeeded.
 */
package app.ui;

import androidx.activity.ComponentActivity;
import androidx.compose.runtime.MutableState;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CoroutineScope;

import android.widget.Toast;

/**
 * Applies a downloaded language: its main strings, then its option strings where served, on the main
 * thread.
 */
public final class ChangeLanguageJob extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
   public final String mainFilePath;
   public final String languageCode;
   public final String fallbackCode;
   public final ComponentActivity activity;
   public final LocaleEntry locale;
   public final String languageName;
   public final MutableState statusText;

   public ChangeLanguageJob(String mainFilePath, String languageCode, String fallbackCode, ComponentActivity activity, LocaleEntry locale, String languageName, MutableState statusText, Continuation<?> completion) {
      super(2, (Continuation<Object>) completion);
      this.mainFilePath = mainFilePath;
      this.languageCode = languageCode;
      this.fallbackCode = fallbackCode;
      this.activity = activity;
      this.locale = locale;
      this.languageName = languageName;
      this.statusText = statusText;
   }

   public final Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
      return ((ChangeLanguageJob) (Object) this.create(scope, continuation)).invokeSuspend(Unit.INSTANCE);
   }

   public final Continuation<Unit> create(Object value, Continuation<?> completion) {
      return (Continuation) new ChangeLanguageJob(this.mainFilePath, this.languageCode, this.fallbackCode, this.activity, this.locale, this.languageName, this.statusText, completion);
   }

   public final Object invokeSuspend(Object result) {
      ResultKt.throwOnFailure(result);
      // A null path means the main file was never obtained, so no locale, repository or cache
      // state changes and the status line names languageName in the failure text.
      if (this.mainFilePath != null) {
         LocalizationUtils.loadLocaleJson(this.mainFilePath, this.languageCode);
         // The fallback load is optional and runs only after the main strings; it gets both the
         // fallback code and the target language code.
         if (this.fallbackCode != null) {
            LocalizationUtils.loadFallbackLocaleJson(this.fallbackCode, this.languageCode);
         }

         // A null languageCode throws here, before currentLocale, the repository or the cached
         // file are touched.
         Intrinsics.checkNotNullParameter(this.languageCode, "<set-?>");
         Strings.currentLocale = this.languageCode;
         LocalizationUtils.getRepository().refresh(this.activity);
         // Persisting comes last, so a failure in the refresh leaves the previously cached
         // language in place.
         LocalizationUtils.writeCachedFile(this.activity, "current_language", this.languageCode);
         // The status line uses the locale's name, while the toast uses languageName; the two
         // can differ.
         this.statusText.setValue("Language changed to " + this.locale.name);
         Toast.makeText(this.activity, "Language changed to " + this.languageName, 0).show();
      } else {
         this.statusText.setValue("Failed to load main file for " + this.languageName);
      }

      return Unit.INSTANCE;
   }
}
