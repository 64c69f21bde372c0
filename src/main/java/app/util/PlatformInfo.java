/*
 * Singleton whose two checks are constants: isEnabled returns true and isDisabled returns false.
 */
package app.util;

public final class PlatformInfo {
    public static final PlatformInfo INSTANCE = new PlatformInfo();

    private PlatformInfo() {
    }

    public final boolean isEnabled() {
        return true;
    }

    public final boolean isDisabled() {
        return false;
    }
}
