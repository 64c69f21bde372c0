/*
 * Lists the three ways the app can be monetized, with an entries list built once from values().
 */
package net.syvonix.loolookids.model;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum MonetizationType {
    subscription,
    ads,
    none;

    private static final EnumEntries<MonetizationType> entries = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<MonetizationType> getEntries() {
        return entries;
    }
}
