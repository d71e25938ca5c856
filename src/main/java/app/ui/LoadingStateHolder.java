/*
 * A mutable holder whose screen state starts at Screen.InitialLoading.
 */
package app.ui;

public final class LoadingStateHolder {
   public Screen state;

   public LoadingStateHolder() {
      this.state = Screen.InitialLoading;
   }
}
