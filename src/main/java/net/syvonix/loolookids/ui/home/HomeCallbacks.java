/*
 * The callback contract for the home screen's user actions and lifecycle events. DefaultImpls
 * supplies the default value of fromVideoPage for callers of onVideoClicked that leave it out.
 */
package net.syvonix.loolookids.ui.home;

import net.syvonix.loolookids.model.Video;
import net.syvonix.loolookids.model.config.RelatedApp;

public interface HomeCallbacks {
    void onResume();
    void onSettingsClicked();
    void onRefresh();
    void onSearchClicked();
    void onVideoTapped(String videoId);
    void onHideVideo(String videoId);
    void onDownloadVideo(Video video);
    void onDeleteVideo(Video video);
    void onVideoClicked(String video, boolean useCustomTransition, boolean fromVideoPage);
    void onThumbnailExpanding(Video video);
    void onAppSelected(RelatedApp app);
    void onReviewFinished();

    final class DefaultImpls {
        /**
         * Bit 4 of defaults marks fromVideoPage as omitted and sets it to false. A non-null
         * superCall throws UnsupportedOperationException instead of dispatching.
         */
        public static void onVideoClickedDefault(HomeCallbacks callbacks, String video, boolean useCustomTransition, boolean fromVideoPage, int defaults, Object superCall) {
            if (superCall != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: onVideoClicked");
            } else {
                boolean isFromVideoPage = fromVideoPage;
                if ((defaults & 4) != 0)
                    isFromVideoPage = false;

                callbacks.onVideoClicked(video, useCustomTransition, isFromVideoPage);
            }
        }
    }
}
