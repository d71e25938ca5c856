/*
 * Fetches a URL's body with OkHttp inside a coroutine and stores it in a Compose state; anything
 * that goes wrong stores the fallback string instead. The call executes synchronously, so
 * whichever thread runs the coroutine blocks for it. invoke creates a fresh job with the same url,
 * fallback and state and runs it straight through.
 */
package app.ui;

import androidx.compose.runtime.MutableState;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/** Puts the text at url into state, or fallback when it can't be fetched. */
public final class FetchRemoteTextJob extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
   public final String url;
   public final String fallback;
   public final MutableState state;

   public FetchRemoteTextJob(String url, String fallback, MutableState state, Continuation<?> completion) {
      super(2, (Continuation<Object>) completion);
      this.url = url;
      this.fallback = fallback;
      this.state = state;
   }

   public final Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
      return ((FetchRemoteTextJob) (Object) this.create(scope, continuation)).invokeSuspend(Unit.INSTANCE);
   }

   public final Continuation<Unit> create(Object value, Continuation<?> completion) {
      return (Continuation) new FetchRemoteTextJob(this.url, this.fallback, this.state, completion);
   }

   public final Object invokeSuspend(Object result) {
      ResultKt.throwOnFailure(result);

      // Any failure, or an empty body, shows the fallback text instead.
      try {
         OkHttpClient.Builder builder = new OkHttpClient.Builder();
         TimeUnit unit = TimeUnit.MILLISECONDS;
         // The whole call is capped at 5 seconds, connecting at 1.5 seconds, and each read or
         // write at 5 seconds. A slow server therefore ends in the catch branch within about 5
         // seconds.
         builder.callTimeout(5000L, unit);
         builder.connectTimeout(1500L, unit);
         builder.readTimeout(5000L, unit);
         builder.writeTimeout(5000L, unit);
         OkHttpClient client = builder.build();
         Request.Builder request = new Request.Builder();
         request.url(url);
         // execute blocks until the response arrives. A missing body throws here and, like a
         // timeout or network error, lands in the catch.
         String text = client.newCall(request.build()).execute().body().string();
         state.setValue(text == null ? fallback : text);
      } catch (Exception exception) {
         state.setValue(fallback);
      }

      return Unit.INSTANCE;
   }
}
