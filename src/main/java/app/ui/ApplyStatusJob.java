package app.ui;

import e8.k_2;

import f8.w_2;

import i0.c1_2;

import i8.d_2;

import j8.a_2;

import app.coroutine.i_2;

import q8.e_2;

import z8.v_2;

public final class ApplyStatusJob extends i_2 implements e_2 {
   public final LocaleEntry viewModel;
   public final c1_2 statusText;

   public ApplyStatusJob(LocaleEntry viewModel, c1_2 statusText, d_2 completion) {
      super(2, completion);
      this.viewModel = viewModel;
      this.statusText = statusText;
   }

   public final Object invoke(Object scope, Object continuation) {
      return ((ApplyStatusJob)this.k((v_2)scope, (d_2)continuation)).n(k_2.a);
   }

   /**
    * Each start copies the view model and the status holder into a new job.
    */
   public final d_2 k(Object value, d_2 completion) {
      return new ApplyStatusJob(this.viewModel, this.statusText, completion);
   }

   /**
    * Only updates the text. Example: a view model named French shows "Applying French..."; nothing
    * suspends.
    */
   public final Object n(Object result) {
      a_2 suspended = a_2.COROUTINE_SUSPENDED;
      w_2.y1(result);
      String message = "Applying " + this.viewModel.name + "...";
      this.statusText.setValue(message);
      return k_2.a;
   }
}
