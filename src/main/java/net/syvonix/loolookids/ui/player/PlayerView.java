package net.syvonix.loolookids.ui.player;

import controls.ControlsFragment;

import net.syvonix.loolookids.model.Video;

import playback.Player;

public interface PlayerView {
    Player getPlayer();
    boolean isPlaying();
    void loadVideo(Video video);
    void setPlaybackEnabled(boolean enabled);
    void setShuffle(boolean enabled);
    void setRepeat(boolean enabled);
    ControlsFragment getControls();
    void hideSystemUi();
    void setTitle(String title);
    void setSubtitlesEnabled(boolean enabled);
    void onVideoClicked(int index, boolean play);
    void lock();
    void toggleFullscreen();
    void showControls();
    void hideControls();
    void setMuted(boolean mute);
    void start();
    void unlock();

    boolean isLocked();

    boolean isLoaded();

    public final class DefaultImpls {
        // Bit 2 of the mask means "play" was omitted and defaults to false
        public static void onVideoClicked(PlayerView playerView, int index, boolean play, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: onVideoClicked");
            }
            // Bit 2 set, e.g. mask 2, means the caller omitted play and it defaults to false.
            if ((mask & 2) != 0) {
                play = false;
            }
            playerView.onVideoClicked(index, play);
        }
    }
}
