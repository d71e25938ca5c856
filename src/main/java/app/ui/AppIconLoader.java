/*
 * Loads one installed app's icon as a coroutine body that finishes in a single step. invoke builds
 * a fresh copy through create, which carries over the package manager and package name, and runs
 * invokeSuspend on it. invokeSuspend asks the PackageManager for the icon, stores it in the shared
 * AppListScreen.iconCache under the package name, and returns it. Any failure other than
 * cancellation gives null instead.
 */
package app.ui;

import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import java.util.concurrent.CancellationException;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class AppIconLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    public AppIconLoader(PackageManager manager, String packageName, Continuation continuation) {
        super(2, continuation);

        this.packageManager = manager;
        this.packageName = packageName;
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((AppIconLoader) create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new AppIconLoader(packageManager, packageName, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Drawable drawable = null;

        // Rethrows if the resumed result carries a failure, so a failed start never queries the
        // package manager.
        kotlin.ResultKt.throwOnFailure(result);

        try {
            drawable = packageManager.getApplicationIcon(packageName);

            // Only a successful lookup reaches this line, so a package whose icon failed to load
            // is never cached.
            AppListScreen.iconCache.put(packageName, drawable);
        } catch (Exception e) {
            // Cancellation is rethrown so the caller's coroutine still stops; any other exception,
            // such as an unknown package name, yields null.
            if (e instanceof CancellationException) throw (CancellationException) e;
            drawable = null;
        }
        return drawable;
    }

    public final String packageName;

    public final PackageManager packageManager;
}
