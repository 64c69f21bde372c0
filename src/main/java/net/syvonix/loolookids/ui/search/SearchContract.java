package net.syvonix.loolookids.ui.search;

import net.syvonix.loolookids.model.Video;

public interface SearchContract {

    /**
     * Holds the default-argument bridge for playVideo, so a caller can leave out the boolean.
     */
    final class DefaultImpls {
        // Applies the default value of playVideo's second argument when bit 2 of the mask is set.
        public static void playVideo$default(SearchContract contract, Video video, boolean z, int mask, Object superCall) {
            // A non-null superCall is rejected, so the bridge only works for direct calls.
            if (superCall != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: playVideo");
            }
            contract.playVideo(video, (mask & 2) != 0 ? false : z);
        }
    }

    void playVideo(Video video, boolean z);

    void playVideoById(String videoId);

    boolean isLocked(Video video);

    void search(String textToSearch);
}
