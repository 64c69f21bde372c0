/*
 * Four consecutive compile-time int constants, each exactly one greater than the one before.
 */
package resources;

public final class StyleIds {
    public static final int firstStyleId = 2131951620;

    public static final int secondStyleId = 2131951621;

    public static final int thirdStyleId = 2131951622;

    public static final int fourthStyleId = 2131951623;
}
