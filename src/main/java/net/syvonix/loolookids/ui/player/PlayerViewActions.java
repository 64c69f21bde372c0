/*
 * Lists the commands a player presenter sends to its view: playing, pausing and seeking videos,
 * refreshing the list, drawing the shuffle and repeat state, showing or hiding the menu and lock
 * controls, and opening the premium dialog. DefaultImpls holds static bridges that fill omitted
 * arguments according to a bit mask and then call the matching interface method. Each bridge
 * throws when its marker is non-null.
 */
package net.syvonix.loolookids.ui.player;

import java.util.List;

import net.syvonix.loolookids.model.Video;
import net.syvonix.loolookids.model.VideoItem;

public interface PlayerViewActions {
    void pauseVideo(boolean keepPaused);

    void drawShuffleButton(boolean shuffleOn);

    void drawRepeatButton(boolean repeatOn);

    void playVideo(VideoItem videoItem, String adTagUri);

    void updateVideosList(List<Video> currentList);

    void hideLock();

    void seekVideoToStart();

    void navigateToPremiumDialog(String videoId);

    /**
     * timeout is a boxed Long, so callers may pass null.
     */
    void showMenu(Long timeout, boolean focusLast);

    void hideMenu();

    void lockScreen();

    void unlockScreen();

    void removeLockButton();

    final class DefaultImpls {
        public static void navigateToPremiumDialog(PlayerViewActions playerViewActions, String videoId, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: navigateToPremiumDialog");
            }
            // Bit 1 marks videoId as omitted; for example, mask 1 opens the premium dialog with a
            // null id.
            if ((mask & 1) != 0) {
                videoId = null;
            }
            playerViewActions.navigateToPremiumDialog(videoId);
        }

        public static void playVideo(PlayerViewActions playerViewActions, VideoItem videoItem, String adTagUri, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: playVideo");
            }
            // Bit 2 covers the second parameter, so mask 2 plays the item with no ad tag, and
            // videoItem is always passed through.
            if ((mask & 2) != 0) {
                adTagUri = null;
            }
            playerViewActions.playVideo(videoItem, adTagUri);
        }

        public static void showMenu(PlayerViewActions playerViewActions, Long timeout, boolean focusLast, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: showMenu");
            }
            // Unlike the other defaults, the one filled here is true: mask 2 with a null timeout
            // calls showMenu(null, true). timeout has no default bit and is forwarded as given.
            if ((mask & 2) != 0) {
                focusLast = true;
            }
            playerViewActions.showMenu(timeout, focusLast);
        }
    }
}
