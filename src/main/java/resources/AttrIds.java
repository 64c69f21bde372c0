/*
 * Three compile-time int constants, each also listed in StyleableIds.ToolbarStyleable.
 */
package resources;

public final class AttrIds {
    public static final int firstAttrId = 2130968740;

    public static final int secondAttrId = 2130969811;

    public static final int thirdAttrId = 2130969834;
}
