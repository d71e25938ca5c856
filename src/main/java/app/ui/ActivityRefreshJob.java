package app.ui;

import com.lybxlpsv.framegen.MainActivity;

import e8.k_2;

import f8.w_2;

import i8.d_2;

import j8.a_2;

import app.coroutine.i_2;

import q8.e_2;

import z8.v_2;

public final class ActivityRefreshJob extends i_2 implements e_2 {
   public final MainActivity activity;

   public ActivityRefreshJob(MainActivity activity, d_2 completion) {
      super(2, completion);
      this.activity = activity;
   }

   public final Object invoke(Object scope, Object continuation) {
      return ((ActivityRefreshJob)this.k((v_2)scope, (d_2)continuation)).n(k_2.a);
   }

   /**
    * Each start builds a fresh job bound to the same activity and the given completion.
    */
   public final d_2 k(Object value, d_2 completion) {
      return new ActivityRefreshJob(this.activity, completion);
   }

   /**
    * Has no suspension point: it reloads the installed apps once and then finishes.
    */
   public final Object n(Object result) {
      a_2 suspended = a_2.COROUTINE_SUSPENDED;
      w_2.y1(result);
      this.activity.loadInstalledApps();
      return k_2.a;
   }
}
