/*
 * Supplies the fixed Version used for Version.CURRENT, building a new instance on each call.
 */
package l5;

final class CurrentVersion {
    public static final CurrentVersion INSTANCE = new CurrentVersion();

    private CurrentVersion() {
    }

    public static final Version get() {
        return new Version(1, 9, 25);
    }
}
