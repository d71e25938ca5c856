package app.ui;

import androidx.compose.runtime.MutableState;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

/** Shows which language is being applied while its files download. */
public final class ApplyStatusJob extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
   public final LocaleEntry locale;
   public final MutableState statusText;

   public ApplyStatusJob(LocaleEntry locale, MutableState statusText, Continuation<?> completion) {
      super(2, (Continuation<Object>) completion);
      this.locale = locale;
      this.statusText = statusText;
   }

   public final Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
      return ((ApplyStatusJob) (Object) this.create(scope, continuation)).invokeSuspend(Unit.INSTANCE);
   }

   /**
    * Each start copies the locale and the status holder into a new job.
    */
   public final Continuation<Unit> create(Object value, Continuation<?> completion) {
      return (Continuation) new ApplyStatusJob(this.locale, this.statusText, completion);
   }

   /**
    * Only updates the text. Example: a locale named French shows "Applying French..."; nothing
    * suspends.
    */
   public final Object invokeSuspend(Object result) {
      ResultKt.throwOnFailure(result);
      String message = "Applying " + this.locale.name + "...";
      this.statusText.setValue(message);
      return Unit.INSTANCE;
   }
}
