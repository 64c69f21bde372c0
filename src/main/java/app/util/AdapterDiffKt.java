package app.util;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public final class AdapterDiffKt {
    public static final <T extends RecyclerView.ViewHolder> void dispatchDiff(RecyclerView.Adapter<T> adapter, List<?> oldList, List<?> newList) {
        y5.m_2.f(adapter, "<this>");
        y5.m_2.f(oldList, "oldList");
        y5.m_2.f(newList, "newList");
        // Diff is computed synchronously on the calling thread, matching items by equality.
        DiffUtil.calculateDiff(new PlaylistDiffCallback(oldList, newList)).dispatchUpdatesTo(adapter);
    }
}
