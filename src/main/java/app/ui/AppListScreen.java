package app.ui;

import android.content.pm.PackageManager;
import android.util.LruCache;

import com.lybxlpsv.framegen.MainActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class AppListScreen {
    /**
     * Search screen over MainActivity.installedApps. state2 holds the query text, and state holds
     * a Boolean that starts false.
     */
    public static final void showLicenseScreen(MainActivity context, DriverConfig glfg, i0.k_2 composer, int flags) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "ctx");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(glfg, "glfg");

        i0.o_2 composer2 = (i0.o_2) composer;
        composer2.Z(1747564673);

        // change flags of the parameters; the restart scope gets the original flags
        int dirty = flags;
        // 14 and 112 are the 3-bit slots for context and glfg. A slot the caller already filled is
        // not recomputed.
        if ((flags & 14) == 0) {
            dirty |= ((composer2.g(context)) ? 4 : 2);
        }
        if ((flags & 112) == 0) {
            dirty |= ((composer2.g(glfg)) ? 32 : 16);
        }
        // 91 = 1 | 2 | 8 | 16 | 64. Equal to 18 (2 | 16) means g returned false for both
        // parameters and bits 1, 8 and 64 are clear.
        if ((dirty & 91) == 18 && (composer2.F())) {
            composer2.T();
        } else {
            w.f0_2 current = w.i0_2.a(composer2);

            Boolean bool = Boolean.FALSE;

            composer2.Y(-492369756);

            Object obj = composer2.O();
            d0.n0_2 empty = androidx.lifecycle.l0_2.C;

            if (obj == empty) {
                obj = z8.w_2.S0(bool);
                composer2.l0(obj);
            }
            composer2.s(false);

            i0.c1_2 state = (i0.c1_2) obj;

            composer2.Y(-492369756);
            obj = composer2.O();

            if (obj == empty) {
                obj = z8.w_2.S0("");
                composer2.l0(obj);
            }
            composer2.s(false);

            i0.c1_2 state2 = (i0.c1_2) obj;

            o7.c_2.k(e8.k_2.a, new ClearFlagCoroutine(context, state, null), composer2);

            String string = (String) state2.getValue();

            composer2.Y(1157296644);

            boolean changed = composer2.g(current);

            obj = composer2.O();

            if (changed || (obj == empty)) {
                obj = new WarmUpCoroutine(current, null);
                composer2.l0(obj);
            }
            composer2.s(false);

            o7.c_2.k(string, (q8.e_2) obj, composer2);

            string = (String) state2.getValue();

            ArrayList apps = MainActivity.installedApps;

            composer2.Y(511388516);

            changed = composer2.g(string) | composer2.g(apps);

            Object obj2 = composer2.O();

            // The list is rebuilt only when changed is true or the slot still holds empty.
            // Otherwise the previous list is reused.
            if (changed || (obj2 == empty)) {
                ArrayList collection = new ArrayList();

                // keep the apps whose label or package contains the search text
                for (Object item : apps) {
                    boolean add = false;

                    LabelPair pair2 = (LabelPair) item;

                    if (!y8.k_2.i1((String) state2.getValue())) {
                        String state3 = (String) state2.getValue();
                        // Locale.ROOT keeps lowercasing independent of the device locale, so
                        // matches do not shift with language settings.
                        Locale locale = Locale.ROOT;
                        String query = state3.toLowerCase(locale);

                        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(query, "toLowerCase(...)");

                        String app = pair2.second;

                        String second = app.toLowerCase(locale);

                        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(second, "toLowerCase(...)");

                        // second is tried first, and first is only checked when second does not
                        // contain the query.
                        if (!y8.k_2.Y0(second, query)) {
                            app = pair2.first;
                            app = app.toLowerCase(locale);

                            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(app, "toLowerCase(...)");

                            if (y8.k_2.Y0(app, query)) {
                                add = true;
                            }
                        } else {
                            add = true;
                        }
                    } else {
                        add = true;
                    }

                    if (add) {
                        collection.add(item);
                    }
                }

                obj2 = kotlin.collections.CollectionsKt.sortedWith(
                        kotlin.collections.CollectionsKt.sortedWith(collection, new o1.k_2(6)),
                        new n2.f_2(2, glfg));

                composer2.l0(obj2);
            }

            composer2.s(false);

            List labels = (List) obj2;

            g0.f3_2.b(
                    null,
                    AppListLambdas.topBar,
                    z8.w_2.W(composer2, -189179578, new InputFieldLambda(state2, state, 1)),
                    null,
                    null,
                    0,
                    0L,
                    0L,
                    null,
                    z8.w_2.W(
                            composer2,
                                1643111952,
                                    new PaddedContent(current, state, labels, glfg, context, dirty)
                    ),
                    composer2,
                    805306800,
                    505);
        }
        // The restart lambda gets flags, not dirty, so the computed slots are worked out again on
        // the next run.
        i0.t1_2 scope = composer2.w();

        if (scope != null) {
            scope.d = new s.y_2(flags, 7, context, glfg);
        }
    }

    /**
     * One app row, whose four parameter slots are filled the same way as in showLicenseScreen.
     */
    public static final void showAppItem(DriverConfig glfg, String appid, String appname, MainActivity context, i0.k_2 rawComposer, int flags) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(glfg, "glfg");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(appid, "appid");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(appname, "appname");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "ctx");

        i0.o_2 composer = (i0.o_2) rawComposer;
        composer.Z(-660200981);

        // change flags of the parameters; the restart scope gets the original flags
        int dirty = flags;
        if ((flags & 14) == 0) {
            dirty |= ((composer.g(glfg)) ? 4 : 2);
        }
        if ((flags & 112) == 0) {
            dirty |= ((composer.g(appid)) ? 32 : 16);
        }
        if ((flags & 896) == 0) {
            dirty |= ((composer.g(appname)) ? 256 : 128);
        }
        if ((flags & 7168) == 0) {
            dirty |= ((composer.g(context)) ? 2048 : 1024);
        }
        // 5851 = 91 | 128 | 512 | 1024 | 4096, and 1170 = 2 | 16 | 128 | 1024, the value when g
        // returned false for all four parameters.
        if ((dirty & 5851) == 1170 && (composer.F())) {
            composer.T();
        } else {
            PackageManager pm = context.getPackageManager();

            z8.w_2.e(
                    androidx.compose.foundation.a_2.g(
                            androidx.compose.foundation.layout.b_2.j(androidx.compose.foundation.layout.c_2.f(u0.k_2.b), 16, 6),
                            new w.q_2(appid, appname, context, 6)),
                    null,
                    u5.a_2.M(a1.s_2.b(((g0.t0_2) composer.l(g0.u0_2.a)).r, 0.5F), composer),
                    null,
                    null,
                    z8.w_2.W(
                            composer,
                                -229206051,
                                    new AppCard(appid, dirty, glfg, pm, appname)
                    ),
                    composer,
                    196608,
                    26);
        }
        i0.t1_2 scope = composer.w();

        if (scope != null) {
            // The restart lambda again receives the caller's flags, not dirty.
            scope.d = new WorkaroundToggleRetry(glfg, appid, appname, context, flags, 2);
        }
    }

    public static final LruCache iconCache;

    static {
        // Four threads, all daemons named "icon-loader-thread". The z8.o0_2 wrapper is not kept in
        // a field.
        ExecutorService executor = Executors.newFixedThreadPool(4, new IconThreadFactory());

        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(executor, "newFixedThreadPool(4, ob\u2026easier\n        }\n    }\n})");

        new z8.o0_2(executor);

        // LruCache counts each entry as 1 by default, so at most 100 icons are held before the
        // least recently used is dropped.
        iconCache =  new LruCache(100);
    }

}
