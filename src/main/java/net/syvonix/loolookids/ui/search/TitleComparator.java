/*
 * Orders videos by title with Kotlin's compareValues, which places null titles before all others.
 */
package net.syvonix.loolookids.ui.search;

import java.util.Comparator;

import net.syvonix.loolookids.model.Video;

import kotlin.comparisons.ComparisonsKt;

public final class TitleComparator<T> implements Comparator {
    @Override
    public final int compare(Object video, Object video2) {
        return ComparisonsKt.compareValues(((Video) video).getTitle(), ((Video) video2).getTitle());
    }
}
