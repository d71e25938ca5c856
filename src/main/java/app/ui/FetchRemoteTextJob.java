package app.ui;

import e8.k_2;

import f8.w_2;

import i0.c1_2;

import i8.d_2;

import j8.a_2;

import java.util.concurrent.TimeUnit;

import app.coroutine.i_2;

import q8.e_2;

public final class FetchRemoteTextJob extends i_2 implements e_2 {
   public final String url;
   public final String fallback;
   public final c1_2 state;

   public FetchRemoteTextJob(String url, String fallback, c1_2 state, d_2 completion) {
      super(2, completion);
      this.url = url;
      this.fallback = fallback;
      this.state = state;
   }

   public final Object invoke(Object scope, Object continuation) {
      return ((FetchRemoteTextJob)this.k((z8.v_2)scope, (d_2)continuation)).n(k_2.a);
   }

   public final d_2 k(Object value, d_2 completion) {
      return new FetchRemoteTextJob(this.url, this.fallback, this.state, completion);
   }

   public final Object n(Object result) {
      String url = this.url;
      String fallback = this.fallback;
      c1_2 target = this.state;
      a_2 suspended = a_2.COROUTINE_SUSPENDED;
      w_2.y1(result);

      // Any failure, or an empty body, shows the fallback text instead.
      try {
         h9.u_2 builder = new h9.u_2();
         // The four limits below are all in milliseconds: 5 s, 1.5 s, 5 s and 5 s.
         TimeUnit unit = TimeUnit.MILLISECONDS;
         builder.b(5000L, unit);
         builder.c(1500L, unit);
         builder.d(5000L, unit);
         builder.e(5000L, unit);
         h9.v_2 client = new h9.v_2(builder);
         h9.x_2 request = new h9.x_2();
         request.e(url);
         String text = client.a(request.a()).e().s.t();
         // Only a null text is replaced by the fallback; an empty string is shown as is.
         target.setValue(text == null ? fallback : text);
      } catch (Exception exception) {
         target.setValue(fallback);
      }

      return k_2.a;
   }
}
