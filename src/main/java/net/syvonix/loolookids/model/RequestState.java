/*
 * Lists the five states a request can report, from loading to exit, with an entries list built
 * once from values().
 */
package net.syvonix.loolookids.model;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum RequestState {
    LOADING,
    COMPLETED,
    ERROR,
    NEED_LANGUAGE_SELECTION,
    EXIT;

    private static final EnumEntries<RequestState> entries = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<RequestState> getEntries() {
        return entries;
    }
}
