/*
 * DiffUtil callback over two lists whose items are matched purely by equals. An item equal to one
 * in the old list counts as unchanged, though possibly moved, and any other item counts as removed
 * or inserted.
 */
package app.util;

import kotlin.jvm.internal.Intrinsics;

import androidx.recyclerview.widget.DiffUtil;

import java.util.List;

public final class PlaylistDiffCallback extends DiffUtil.Callback {
    private final List<?> oldList;
    private final List<?> newList;

    public PlaylistDiffCallback(List<?> oldList, List<?> newList) {
        Intrinsics.checkNotNullParameter(oldList, "oldList");
        Intrinsics.checkNotNullParameter(newList, "newList");
        this.oldList = oldList;
        this.newList = newList;
    }

    /**
     * With both checks alike, DiffUtil never reports a change for a matched item; an edited item
     * shows up as a removal plus an insertion.
     */
    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        // Delegates to areItemsTheSame, so both checks give the same answer for every position pair.
        return areItemsTheSame(oldItemPosition, newItemPosition);
    }

    // Items are compared by equality.
    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // The comparison is null-safe: two null entries are equal, and a null entry never equals a
        // non-null one.
        return Intrinsics.areEqual(this.oldList.get(oldItemPosition), this.newList.get(newItemPosition));
    }

    @Override
    public int getNewListSize() {
        return this.newList.size();
    }

    @Override
    public int getOldListSize() {
        return this.oldList.size();
    }
}
