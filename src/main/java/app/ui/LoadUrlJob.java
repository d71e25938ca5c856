package app.ui;

import android.webkit.WebView;

import e8.k_2;

import f8.w_2;

import i8.d_2;

import j8.a_2;

import app.coroutine.i_2;

import q8.e_2;

import z8.v_2;

public final class LoadUrlJob extends i_2 implements e_2 {
   public final WebView webView;
   public final String url;

   public LoadUrlJob(WebView webView, String url, d_2 completion) {
      super(2, completion);
      this.webView = webView;
      this.url = url;
   }

   public final Object invoke(Object scope, Object continuation) {
      return ((LoadUrlJob)this.k((v_2)scope, (d_2)continuation)).n(k_2.a);
   }

   public final d_2 k(Object value, d_2 completion) {
      return new LoadUrlJob(this.webView, this.url, completion);
   }

   /**
    * WebView methods must be called on the thread that created the view, so this job has to run in
    * that thread's context.
    */
   public final Object n(Object result) {
      a_2 suspended = a_2.COROUTINE_SUSPENDED;
      w_2.y1(result);
      this.webView.loadUrl(this.url);
      return k_2.a;
   }
}
