package androidx.compose.foundation.layout;

import androidx.compose.ui.Modifier;
import androidx.compose.ui.unit.IntOffset;
import androidx.compose.ui.unit.IntSize;
import androidx.compose.ui.unit.LayoutDirection;
import kotlin.jvm.functions.Function2;

/**
 * Reaches WrapContentNode, which foundation-layout keeps private to its file: the alignment its
 * placement asks where the child goes.
 */
public final class WrapContentAccess {
    private WrapContentAccess() {
    }

    /** The alignment callback of [node], which must be a WrapContentNode. */
    public static Function2<IntSize, LayoutDirection, IntOffset> alignmentCallback(Modifier.Node node) {
        return ((WrapContentNode) node).getAlignmentCallback();
    }
}
