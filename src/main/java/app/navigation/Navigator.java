/*
 * Declares the navigation operations that screens call without knowing which activities back them;
 * the phone and TV navigators each map these operations to their own screens. DefaultImpls holds
 * static helpers that stand in for omitted arguments. Each helper reads a bitmask of which
 * arguments were left out, puts a default in their place and then calls the interface method. A
 * non-null trailing argument makes the helper throw instead.
 */
package app.navigation;

import java.util.List;

import net.syvonix.loolookids.model.Video;
import net.syvonix.loolookids.model.config.Playlist;

public interface Navigator {

    final class DefaultImpls {
        /**
         * Bit 1 of the mask sets unlocked to false and bit 2 sets videoId to null; for example,
         * mask 3 ends in navigateToPremiumDialog(false, null) and mask 0 passes both values
         * through.
         */
        public static /* synthetic */ void navigateToPremiumDialog$default(Navigator navigator, boolean z, String str, int i, Object obj) {
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: navigateToPremiumDialog");
            }
            if ((i & 1) != 0) {
                z = false;
            }
            if ((i & 2) != 0) {
                str = null;
            }
            navigator.navigateToPremiumDialog(z, str);
        }

        public static /* synthetic */ void navigateToSubscribe$default(Navigator navigator, boolean z, int i, Object obj) {
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: navigateToSubscribe");
            }
            if ((i & 1) != 0) {
                z = false;
            }
            navigator.navigateToSubscribe(z);
        }

        public static /* synthetic */ void navigateToUnlockScreen$default(Navigator navigator, int i, String str, int i2, Object obj) {
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: navigateToUnlockScreen");
            }
            // Only bit 2 is tested, because destination has no default and is always passed
            // through; an omitted url becomes null.
            if ((i2 & 2) != 0) {
                str = null;
            }
            navigator.navigateToUnlockScreen(i, str);
        }
    }

    void close();

    void navigateToPremiumDialog(boolean unlocked, String videoId);

    void navigateToPlayer(Playlist playlist, List<Video> videos, String currentId);

    void navigateToSubscribe(boolean unlocked);

    void navigateToSearch();

    void navigateToUnlockScreen(int destination, String url);

    /**
     * Both navigators start the language screen for a result, so requestCode is the code the
     * caller gets back when that screen finishes.
     */
    void navigateToLanguage(boolean required, int requestCode);

    void navigateToSettings();

    void navigateToHome(boolean singleTop);

    void navigateToUnlockForResult(int requestCode);

    void openUrl(String url);
}
