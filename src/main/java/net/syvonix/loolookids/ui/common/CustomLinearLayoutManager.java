/*
 * Pins D-pad focus at the ends of a linear list. A left search from the first item, or a right
 * search from the last, returns the focused view instead of moving on; other searches use the
 * default logic.
 */
package net.syvonix.loolookids.ui.common;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import kotlin.jvm.internal.Intrinsics;

public final class CustomLinearLayoutManager extends LinearLayoutManager {
    public CustomLinearLayoutManager(Context context, int orientation, boolean reverse) {
        super(context, orientation, reverse);
    }

    @Override
    public @Nullable View onInterceptFocusSearch(@NonNull View focused, int direction) {
        Intrinsics.checkNotNullParameter(focused, "focused");
        int position = getPosition(focused);
        // This is the last index, so with 5 items a right press from position 4 is blocked.
        int itemCount = getItemCount() - 1;
        boolean handled = false;
        switch (direction) {
            case View.FOCUS_LEFT:
                handled = position == 0;
                break;
            case View.FOCUS_RIGHT:
                handled = position >= itemCount;
                break;
        }
        if (handled) {
            return focused;
        }
        return super.onInterceptFocusSearch(focused, direction);
    }
}
