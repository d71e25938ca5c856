/*
 * Builds the app selection screen and its list rows with Compose. Content remembers a scroll
 * state, a busy flag and the search text, runs ClearFlagCoroutine once and WarmUpCoroutine again
 * for each new query. It then filters MainActivity.installedApps by the query, sorts the result,
 * and hands a top bar, a search field and a PaddedContent list to AppListBridges.scaffold.
 * showAppItem draws one app as a full-width clickable card whose body is an AppCard. The static
 * block creates the iconCache that AppIconLoader fills.
 */
package app.ui;

import android.content.pm.PackageManager;
import android.util.LruCache;

import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.foundation.lazy.LazyListStateKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.EffectsKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Modifier;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.material3.CardKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.text.StringsKt;

import app.lambdas.DispatchLambda;
import com.lybxlpsv.framegen.MainActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class AppListScreen {
    /**
     * The App Select screen: a search over MainActivity.installedApps. queryState holds the query text, and busyState holds
     * the busy flag, which starts set.
     */
    public static final void Content(MainActivity context, DriverConfig glfg, Composer composer, int flags) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "ctx");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(glfg, "glfg");

        // Every start call on the composer must be matched by the endRestartGroup call below,
        // which lets Compose skip or rerun just this call.
        Composer composer2 = composer.startRestartGroup(1747564673);

        // change flags of the parameters; the restart scope gets the original flags
        int dirty = flags;
        // A zero field means the caller did not say whether the argument changed, so it is
        // compared here: 4 for changed or 2 for same in the ctx field (mask 14), and 32 or 16 in
        // the glfg field (mask 112).
        if ((flags & 14) == 0) {
            dirty |= ((composer2.changed(context)) ? 4 : 2);
        }
        if ((flags & 112) == 0) {
            dirty |= ((composer2.changed(glfg)) ? 32 : 16);
        }
        // Mask 91 keeps the two "same" values 2 and 16 plus the force flag 1. Both unchanged gives
        // 2|16 = 18, so the body is skipped while the composer is skipping. A changed ctx gives
        // 4|16 = 20, masked to 16, and a forced rerun gives 19; both of those compose.
        if ((dirty & 91) == 18 && (composer2.getSkipping())) {
            composer2.skipToGroupEnd();
        } else {
            // Starts at the first item with no scroll offset.
            LazyListState listState = LazyListStateKt.rememberLazyListState(0, 0, composer2, 0, 3);

            // The busy flag starts set: the list shows its spinner until clearFlags has run.
            Boolean bool = Boolean.TRUE;

            composer2.startReplaceableGroup(-492369756);

            // rememberedValue returns the empty marker only on the first composition of this slot,
            // so the busy state is created once and kept across recompositions.
            Object obj = composer2.rememberedValue();
            Object empty = Composer.Companion.getEmpty();

            if (obj == empty) {
                obj = SnapshotStateKt.mutableStateOf(bool, SnapshotStateKt.structuralEqualityPolicy());
                composer2.updateRememberedValue(obj);
            }
            composer2.endReplaceableGroup();

            MutableState busyState = (MutableState) obj;

            // Same once-only pattern as the busy flag; the query starts as the empty string.
            composer2.startReplaceableGroup(-492369756);
            obj = composer2.rememberedValue();

            if (obj == empty) {
                obj = SnapshotStateKt.mutableStateOf("", SnapshotStateKt.structuralEqualityPolicy());
                composer2.updateRememberedValue(obj);
            }
            composer2.endReplaceableGroup();

            MutableState queryState = (MutableState) obj;

            // Keyed on Unit, this effect starts when Content enters the composition and is not
            // restarted by later recompositions.
            EffectsKt.LaunchedEffect(Unit.INSTANCE, new ClearFlagCoroutine(context, busyState), composer2, 6);

            String string = (String) queryState.getValue();

            composer2.startReplaceableGroup(1157296644);

            // A new WarmUpCoroutine is made only when listState differs from the remembered one;
            // otherwise the effect below gets the same lambda.
            boolean changed = composer2.changed(listState);

            obj = composer2.rememberedValue();

            if (changed || (obj == empty)) {
                obj = new WarmUpCoroutine(listState);
                composer2.updateRememberedValue(obj);
            }
            composer2.endReplaceableGroup();

            // Keyed on the query text, so each change cancels the running warm-up and starts it
            // again.
            EffectsKt.LaunchedEffect(string, (Function2) obj, composer2, 0);

            string = (String) queryState.getValue();

            ArrayList apps = MainActivity.installedApps;

            composer2.startReplaceableGroup(511388516);

            // Bitwise | makes both changed calls run, since each reads its own slot. The filtered
            // list is rebuilt only when the query text or the installedApps list reads as changed;
            // otherwise the remembered list is reused.
            changed = composer2.changed(string) | composer2.changed(apps);

            Object obj2 = composer2.rememberedValue();

            if (changed || (obj2 == empty)) {
                ArrayList collection = new ArrayList();

                // keep the apps whose label or package contains the search text
                for (Object item : apps) {
                    boolean add = false;

                    LabelPair pair = (LabelPair) item;

                    // A blank query (empty or only whitespace) keeps every app. Otherwise both
                    // sides are lowercased with Locale.ROOT, and pair.second is tested before
                    // pair.first; a hit on either keeps the item. For example, the query "Cam"
                    // becomes "cam", which is found in "camera".
                    if (!StringsKt.isBlank((String) queryState.getValue())) {
                        String queryText = (String) queryState.getValue();
                        Locale locale = Locale.ROOT;
                        String query = queryText.toLowerCase(locale);

                        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(query, "toLowerCase(...)");

                        String app = pair.second;

                        String second = app.toLowerCase(locale);

                        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(second, "toLowerCase(...)");

                        if (!StringsKt.contains(second, query, false)) {
                            app = pair.first;
                            app = app.toLowerCase(locale);

                            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(app, "toLowerCase(...)");

                            if (StringsKt.contains(app, query, false)) {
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

                // The list is sorted by byLabel, then by configuredFirst(glfg). sortedWith is
                // stable, so items that the second comparator ranks equal keep their label order.
                obj2 = kotlin.collections.CollectionsKt.sortedWith(
                        kotlin.collections.CollectionsKt.sortedWith(collection, AppListBridges.byLabel()),
                        AppListBridges.configuredFirst(glfg));

                composer2.updateRememberedValue(obj2);
            }

            composer2.endReplaceableGroup();

            List labels = (List) obj2;

            InputFieldLambda searchField = new InputFieldLambda(queryState, busyState, 1);
            PaddedContent listContent = new PaddedContent(listState, busyState, labels, glfg, context, dirty);
            // The fixed keys give each slot lambda a stable identity across recompositions; each
            // lambda only forwards to the search field or list object built just above.
            AppListBridges.scaffold(
                    (Function2) AppSelectPieces.topBar,
                    (Function2) ComposableLambdaKt.composableLambda(composer2, -189179578, true,
                            (Function2<Composer, Integer, Unit>) (c, ch) -> { searchField.invoke(c, ch); return Unit.INSTANCE; }),
                    (Function3) ComposableLambdaKt.composableLambda(
                            composer2,
                                1643111952, true,
                                    (Function3<androidx.compose.foundation.layout.PaddingValues, Composer, Integer, Unit>) (padding, c, ch) -> { listContent.invoke(padding, c, ch); return Unit.INSTANCE; }
                    ),
                    composer2,
                    0);
        }
        // A null scope means Compose has nothing to rerun for this group, so no restart lambda is
        // stored.
        ScopeUpdateScope scope = composer2.endRestartGroup();

        if (scope != null) {
            // A rerun repeats the call with the same arguments and adds the force flag 1, so the
            // dirty check above cannot skip it.
            scope.updateScope((c, ch) -> { Content(context, glfg, c, RecomposeScopeImplKt.updateChangedFlags(flags | 1)); return Unit.INSTANCE; });
        }
    }

    public static final void showAppItem(DriverConfig glfg, String appid, String appname, MainActivity context, Composer rawComposer, int flags) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(glfg, "glfg");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(appid, "appid");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(appname, "appname");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "ctx");

        Composer composer = rawComposer.startRestartGroup(-660200981);

        // change flags of the parameters; the restart scope gets the original flags
        int dirty = flags;
        // There are four parameter fields, handled as in Content: masks 14, 112, 896 and 7168,
        // with changed/same values 4/2, 32/16, 256/128 and 2048/1024.
        if ((flags & 14) == 0) {
            dirty |= ((composer.changed(glfg)) ? 4 : 2);
        }
        if ((flags & 112) == 0) {
            dirty |= ((composer.changed(appid)) ? 32 : 16);
        }
        if ((flags & 896) == 0) {
            dirty |= ((composer.changed(appname)) ? 256 : 128);
        }
        if ((flags & 7168) == 0) {
            dirty |= ((composer.changed(context)) ? 2048 : 1024);
        }
        // Mask 5851 keeps the four "same" values and the force flag. Since 1170 = 2+16+128+1024,
        // only a call with all four arguments unchanged and no force flag can be skipped.
        if ((dirty & 5851) == 1170 && (composer.getSkipping())) {
            composer.skipToGroupEnd();
        } else {
            // Read on each composition of the card and passed to AppCard together with the dirty
            // flags.
            PackageManager pm = context.getPackageManager();

            AppCard card = new AppCard(appid, dirty, glfg, pm, appname);
            // The three null arguments (shape, elevation and border) are covered by the default
            // mask 26, whose values 2, 8 and 16 mark the second, fourth and fifth Card parameters,
            // so Card uses its own defaults for them.
            CardKt.Card(
                    AppListBridges.clickable(
                            AppListBridges.padding(SizeKt.fillMaxWidth(Modifier.Companion, 1F), 16, 6),
                            // Opens the app's config.
                            (Function0) new DispatchLambda(appid, appname, context, 6)),
                    null,
                    AppListBridges.translucentCardColors(composer, 0),
                    null,
                    null,
                    (Function3) ComposableLambdaKt.composableLambda(
                            composer,
                                -229206051, true,
                                    card
                    ),
                    composer,
                    196608,
                    26);
        }
        ScopeUpdateScope scope = composer.endRestartGroup();

        if (scope != null) {
            // Same rerun pattern as Content: the original arguments plus the force flag 1.
            scope.updateScope((c, ch) -> { showAppItem(glfg, appid, appname, context, c, RecomposeScopeImplKt.updateChangedFlags(flags | 1)); return Unit.INSTANCE; });
        }
    }

    /**
     * Shared with AppIconLoader, which stores each loaded icon under its package name.
     */
    public static final LruCache iconCache;

    static {
        // Four threads, all daemons named "icon-loader-thread". The dispatcher wrapper is not kept in
        // a field.
        ExecutorService executor = Executors.newFixedThreadPool(4, new IconThreadFactory());

        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(executor, "newFixedThreadPool(4, ob\u2026easier\n        }\n    }\n})");

        kotlinx.coroutines.ExecutorsKt.from(executor);

        // LruCache's default sizing counts each entry as one, so the cache holds up to 100 icons
        // and drops the least recently used first.
        iconCache =  new LruCache(100);
    }

}
