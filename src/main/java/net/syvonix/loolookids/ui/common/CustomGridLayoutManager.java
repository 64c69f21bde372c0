/*
 * Keeps D-pad focus inside a grid at its left and right ends. A left search from the first
 * span-count positions, or a right search from the last span-count positions, returns the focused
 * view so focus stays put; any other search goes to the default logic.
 */
package net.syvonix.loolookids.ui.common;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;

import kotlin.jvm.internal.Intrinsics;

public final class CustomGridLayoutManager extends GridLayoutManager {
    protected CustomGridLayoutManager() {
        // One span until setSpanCount: the grid rejects a span count below one.
        super((Context) null, 1, HORIZONTAL, false);
    }

    @Override
    public @Nullable View onInterceptFocusSearch(@NonNull View focused, int direction) {
        Intrinsics.checkNotNullParameter(focused, "focused");
        int position = getPosition(focused);
        int itemCount = getItemCount();
        boolean handled = false;
        switch (direction) {
            case View.FOCUS_LEFT:
                handled = position < getSpanCount();
                break;
            case View.FOCUS_RIGHT:
                // With 10 items and 3 spans, positions 7, 8 and 9 keep focus on a right press.
                handled = position >= itemCount - getSpanCount();
                break;
        }
        if (handled) {
            return focused;
        }
        return super.onInterceptFocusSearch(focused, direction);
    }
}
