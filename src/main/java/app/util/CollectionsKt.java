/*
 * Replaces the whole contents of a mutable collection with the given items by clearing it and then
 * adding every item.
 */
package app.util;

import kotlin.jvm.internal.Intrinsics;

import java.util.Collection;
import java.util.List;

public final class CollectionsKt {
    public static final <T> void replaceAll(Collection<T> collection, List<? extends T> items) {
        Intrinsics.checkNotNullParameter(collection, "<this>");
        Intrinsics.checkNotNullParameter(items, "items");
        collection.clear();
        collection.addAll(items);
    }
}
