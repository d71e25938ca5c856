package app.ui;

/**
 * Mutable holder that starts at Screen.InitialLoading; callers reassign the field directly.
 */
public final class LoadingStateHolder {
   public Screen state;

   public LoadingStateHolder() {
      Screen initial = Screen.InitialLoading;
      this.state = initial;
   }
}
