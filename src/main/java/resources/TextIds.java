/*
 * Four consecutive compile-time int constants, ascending by exactly one each.
 */
package resources;

public final class TextIds {
    public static final int firstTextId = 2132017455;

    public static final int secondTextId = 2132017456;

    public static final int thirdTextId = 2132017457;

    public static final int fourthTextId = 2132017458;
}
