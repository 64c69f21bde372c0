/*
 * Declares the player screen's operations: moving between videos with an optional ad skip,
 * locking, toggling fullscreen, shuffle and repeat, building the cast queue and checking
 * subscription state. DefaultImpls supplies a static bridge that fills the default for skipAd when
 * onJumpTo is called without it.
 */
package net.syvonix.loolookids.ui.player;

import app.cast.CastQueue;

import effects.EffectText;

import net.syvonix.loolookids.model.Video;

public interface PlayerView {
    CastQueue buildCastQueue();
    boolean isLocked();
    void onVideoClick(Video video);
    void onVideoEnded(boolean cache);
    void onNext(boolean skipAd);
    void onPrevious(boolean skipAd);
    EffectText randomEffectText();
    void hideSystemUi();
    void rememberVideoId(String videoId);
    void onSkipAhead(boolean skipAd);
    void onJumpTo(int position, boolean skipAd);
    void lock();
    void toggleFullscreen();
    void toggleShuffle();
    void toggleRepeat();
    void onLockHold(boolean down);
    void start();
    void unlock();

    boolean isSubscribed();

    boolean isUnlocked();

    public final class DefaultImpls {
        // Bit 2 of the mask means "skipAd" was omitted and defaults to false
        public static void onJumpTo(PlayerView playerView, int position, boolean skipAd, int mask, Object marker) {
            // A non-null marker means a super call with defaults, which this bridge rejects.
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: onJumpTo");
            }
            // Bit 2 set, e.g. mask 2, means the caller omitted skipAd and it defaults to false.
            if ((mask & 2) != 0) {
                skipAd = false;
            }
            // Delegates to the two-argument method, so implementations never see the mask.
            playerView.onJumpTo(position, skipAd);
        }
    }
}
