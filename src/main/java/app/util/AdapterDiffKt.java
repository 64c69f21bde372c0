/*
 * Computes the difference between two lists with DiffUtil, matching items by equality through
 * PlaylistDiffCallback, and sends the resulting insert, remove and move events to the given
 * RecyclerView adapter.
 */
package app.util;

import kotlin.jvm.internal.Intrinsics;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public final class AdapterDiffKt {
    public static final <T extends RecyclerView.ViewHolder> void dispatchDiff(RecyclerView.Adapter<T> adapter, List<?> oldList, List<?> newList) {
        Intrinsics.checkNotNullParameter(adapter, "<this>");
        Intrinsics.checkNotNullParameter(oldList, "oldList");
        Intrinsics.checkNotNullParameter(newList, "newList");
        DiffUtil.calculateDiff(new PlaylistDiffCallback(oldList, newList)).dispatchUpdatesTo(adapter);
    }
}
