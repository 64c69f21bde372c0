package app.util;

import java.util.Collection;
import java.util.List;

public final class CollectionsKt {
    public static final <T> void replaceAll(Collection<T> collection, List<? extends T> items) {
        y5.m_2.f(collection, "<this>");
        y5.m_2.f(items, "items");
        // Clears first, so passing this same collection as items leaves it empty.
        collection.clear();
        collection.addAll(items);
    }
}
