package app.ui;

import android.widget.Toast;

import a.q_2;

import com.lybxlpsv.framegen.MainActivity;

import e8.k_2;

import f8.w_2;

import i0.c1_2;

import i8.d_2;

import j8.a_2;

import app.coroutine.i_2;

import q8.e_2;

import z8.v_2;

public final class ChangeLanguageJob extends i_2 implements e_2 {
   public final String mainFilePath;
   public final String languageCode;
   public final String fallbackCode;
   public final q_2 activity;
   public final LocaleEntry viewModel;
   public final String languageName;
   public final c1_2 statusText;

   public ChangeLanguageJob(String mainFilePath, String languageCode, String fallbackCode, q_2 activity, LocaleEntry viewModel, String languageName, c1_2 statusText, d_2 completion) {
      super(2, completion);
      this.mainFilePath = mainFilePath;
      this.languageCode = languageCode;
      this.fallbackCode = fallbackCode;
      this.activity = activity;
      this.viewModel = viewModel;
      this.languageName = languageName;
      this.statusText = statusText;
   }

   public final Object invoke(Object scope, Object continuation) {
      return ((ChangeLanguageJob)this.k((v_2)scope, (d_2)continuation)).n(k_2.a);
   }

   public final d_2 k(Object value, d_2 completion) {
      return new ChangeLanguageJob(this.mainFilePath, this.languageCode, this.fallbackCode, this.activity, this.viewModel, this.languageName, this.statusText, completion);
   }

   public final Object n(Object result) {
      String mainFile = this.mainFilePath;
      String name = this.languageName;
      c1_2 status = this.statusText;
      a_2 suspended = a_2.COROUTINE_SUSPENDED;
      w_2.y1(result);
      // A null main file path skips all loading and only reports failure; the current language
      // stays unchanged.
      if (mainFile != null) {
         String code = this.languageCode;
         LocalizationUtils.loadLocaleJson(mainFile, code);
         String fallback = this.fallbackCode;
         // The fallback locale is optional; without it, only the main file is loaded.
         if (fallback != null) {
            LocalizationUtils.loadFallbackLocaleJson(fallback, code);
         }

         w_2.L(code, "<set-?>");
         // Set before the repository refresh and before the cached write. Keep this order if the
         // refresh reads the current language.
         AppFlags.currentLanguage = code;
         ModuleVersion version = MainActivity.E;
         LocalizationUtils.getRepository().refresh(this.activity);
         // The code is saved under "current_language" only after both loads have returned
         // normally.
         LocalizationUtils.writeCachedFile(this.activity, "current_language", code);
         // The status line uses the view model's name, while the toast uses languageName; the two
         // can differ.
         status.setValue("Language changed to " + this.viewModel.name);
         // Duration 0 is Toast.LENGTH_SHORT.
         Toast.makeText(this.activity, "Language changed to " + name, 0).show();
      } else {
         status.setValue("Failed to load main file for " + name);
      }

      return k_2.a;
   }
}
