/*
 * A coroutine body that makes the held MainActivity reload its installed apps and finishes without
 * suspending. invoke builds a fresh copy through create and runs it at once; create ignores its
 * value argument and keeps the same activity.
 */
package app.ui;

import com.lybxlpsv.framegen.MainActivity;

import kotlin.ResultKt;

import kotlin.Unit;

import kotlin.coroutines.Continuation;


import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class ActivityRefreshJob extends SuspendLambda implements Function2<Object, Object, Object> {
   public final MainActivity activity;

   public ActivityRefreshJob(MainActivity activity, Continuation completion) {
      super(2, completion);
      this.activity = activity;
   }

   public final Object invoke(Object scope, Object continuation) {
      return ((ActivityRefreshJob)this.create((CoroutineScope)scope, (Continuation)continuation)).invokeSuspend(Unit.INSTANCE);
   }

   public final Continuation create(Object value, Continuation completion) {
      return new ActivityRefreshJob(this.activity, completion);
   }

   public final Object invokeSuspend(Object result) {
      // A failed prior result is rethrown before any work is done.
      ResultKt.throwOnFailure(result);
      this.activity.loadInstalledApps();
      return Unit.INSTANCE;
   }
}
