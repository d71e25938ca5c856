package androidx.compose.foundation.lazy;

import androidx.compose.foundation.lazy.layout.LazyLayoutKeyIndexMap;

/**
 * Reaches foundation's LazyListItemProviderImpl, which LazyListItemProvider.kt keeps private to its
 * file (package-private on the JVM): the item provider that a LazyColumn's derived state builds.
 */
public final class LazyListItemProviderAccess {
    private LazyListItemProviderAccess() {
    }

    /** A LazyListItemProviderImpl over [content]'s items for [state]. */
    public static LazyListItemProvider create(LazyListState state, LazyListIntervalContent content, LazyItemScopeImpl scope, LazyLayoutKeyIndexMap keyIndexMap) {
        return new LazyListItemProviderImpl(state, content, scope, keyIndexMap);
    }
}
