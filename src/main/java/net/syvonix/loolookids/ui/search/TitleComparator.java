package net.syvonix.loolookids.ui.search;

import java.util.Comparator;

import net.syvonix.loolookids.model.Video;

import compare.StringCollation;

/**
 * Orders videos by title through StringCollation. The casts throw ClassCastException if an element
 * is not a Video.
 */
public final class TitleComparator<T> implements Comparator {
    @Override
    public final int compare(Object video, Object video2) {
        return StringCollation.compare(((Video) video).getTitle(), ((Video) video2).getTitle());
    }
}
