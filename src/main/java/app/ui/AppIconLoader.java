package app.ui;

import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import java.util.concurrent.CancellationException;

/**
 * Loads one package's icon and stores it in AppListScreen.iconCache under the package name.
 */
public final class AppIconLoader extends k8.i_2 implements q8.e_2 {
    public AppIconLoader(PackageManager manager, String packageName, i8.d_2 continuation) {
        super(2, continuation);

        this.packageManager = manager;
        this.packageName = packageName;
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((AppIconLoader) k((z8.v_2) coroutineScope, (i8.d_2) continuation)).n(e8.k_2.a);
    }

    @Override
    public final i8.d_2 k(Object value, i8.d_2 continuation) {
        return new AppIconLoader(packageManager, packageName, continuation);
    }

    @Override
    public final Object n(Object array) {
        Drawable drawable = null;

        String packageName = this.packageName;
        j8.a_2 coroutineSingletons = j8.a_2.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(array);

        try {
            // Throws if the package is not installed, and the catch then yields null.
            drawable = packageManager.getApplicationIcon(packageName);

            // Only reached on success, so failed lookups are never cached and are tried again on
            // the next load.
            AppListScreen.iconCache.put(packageName, drawable);
        } catch (Exception e) {
            // Cancellation is rethrown so the enclosing coroutine still stops. Every other failure
            // returns null.
            if (e instanceof CancellationException) throw (CancellationException) e;
            drawable = null;
        }
        return drawable;
    }

    public final String packageName;

    public final PackageManager packageManager;
}
