/*
 * A coroutine body that loads the stored URL into the stored WebView and completes without
 * suspending. invoke makes a fresh job through create, which keeps the same view and URL and
 * ignores its value argument, then runs it at once. WebView methods belong on the thread that
 * created the view, so the launching scope has to run there.
 */
package app.ui;

import android.webkit.WebView;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class LoadUrlJob extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
   public final WebView webView;
   public final String url;

   public LoadUrlJob(WebView webView, String url, Continuation<?> completion) {
      super(2, (Continuation<Object>) completion);
      this.webView = webView;
      this.url = url;
   }

   public final Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
      return ((LoadUrlJob) (Object) this.create(scope, continuation)).invokeSuspend(Unit.INSTANCE);
   }

   public final Continuation<Unit> create(Object value, Continuation<?> completion) {
      return (Continuation) new LoadUrlJob(this.webView, this.url, completion);
   }

   public final Object invokeSuspend(Object result) {
      ResultKt.throwOnFailure(result);
      this.webView.loadUrl(this.url);
      return Unit.INSTANCE;
   }
}
