/*
 * A single compile-time int constant, inlined wherever callers reference it.
 */
package resources;

public final class MiscIds {
    public static final int miscId = 2132083304;
}
