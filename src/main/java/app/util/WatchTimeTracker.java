/*
 * Measures how long one video plays and logs it to Firebase Analytics as a watch_time event.
 * onVideoStart records the start time and video id. onVideoStop reads and clears them, then hands
 * the elapsed milliseconds to a background executor. There the video and its playlist are looked
 * up in the repository's feed, and the time becomes whole seconds. The event is then logged with
 * playlist, title and monetization details. Both methods hold one lock over the shared start time
 * and id, so a start and a stop never see half-updated state. Only the latest start counts: a
 * second start before a stop overwrites the first.
 */
package app.util;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.os.Bundle;

import androidx.core.os.BundleKt;

import app.repository.IoExecutors;
import app.repository.Repository;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Date;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.Unit;

import net.syvonix.loolookids.ServiceLocator;
import net.syvonix.loolookids.model.Video;
import net.syvonix.loolookids.model.config.Playlist;

public final class WatchTimeTracker {
    private static String lastVideoId;
    public static final WatchTimeTracker INSTANCE = new WatchTimeTracker();
    /**
     * Monitor that both public methods hold while reading or writing lastStartTime and
     * lastVideoId.
     */
    private static final Unit lock = Unit.INSTANCE;

    private WatchTimeTracker() {
    }

    /**
     * Epoch milliseconds of the last start, or null when no video is being timed.
     */
    private static Long lastStartTime;

    private static final void reportWatchTime(Context context, String videoId, long watchTimeMs) {
        Intrinsics.checkNotNullParameter(context, "$context");
        Repository repository = ServiceLocator.INSTANCE.provideRepository(context);
        // A video missing from the current feed, or present only under the playlist with id "-1",
        // produces no event.
        Pair<Playlist, Video> found = VideoFeedUtils.findPlaylistAndVideo(repository.getVideosFeed(), videoId);
        Playlist component1 = found.component1();
        Video component2 = found.component2();
        Playlist foundPlaylist = component1;
        Video video = component2;
        if (!(foundPlaylist == null || video == null)) {
            // Watch time in whole seconds, capped at the video duration.
            int durationSecs = Math.min((int) Math.rint(((float) watchTimeMs) / 1000.0f), video.getContent().getDuration());
            // Rounding is half-to-even: 2500 ms gives 2 seconds and 2600 ms gives 3. Anything
            // under 500 ms, or a video duration of 0, gives 0 and is dropped here.
            if (durationSecs > 0) {
                Pair[] pairArr = new Pair[5];
                Playlist playlist = foundPlaylist;
                String provider = playlist.getProvider();
                // The provider and the tracking name each fall back to the playlist id when
                // absent.
                if (provider == null) {
                    provider = playlist.getId();
                }
                pairArr[0] = TuplesKt.to("video_provider", provider);
                String trackingName = playlist.getTrackingName();
                if (trackingName == null) {
                    trackingName = playlist.getId();
                }
                pairArr[1] = TuplesKt.to("video_playlist", trackingName);
                pairArr[2] = TuplesKt.to("video_title", video.getTitle());
                pairArr[3] = TuplesKt.to("video_monetization", repository.getMonetizationType().toString());
                pairArr[4] = TuplesKt.to("value", Integer.valueOf(durationSecs));
                Bundle bundle = BundleKt.bundleOf(pairArr);
                FirebaseAnalytics.getInstance(context).logEvent("watch_time", bundle);
            }
        }
    }

    public final void onVideoStart(String videoId) {
        Intrinsics.checkNotNullParameter(videoId, "videoId");
        synchronized (lock) {
            Date now = new Date();
            // A new start replaces any earlier start that was never stopped, and that earlier one
            // is never reported.
            WatchTimeTracker.INSTANCE.lastStartTime = Long.valueOf(now.getTime());
            lastVideoId = videoId;
        }
    }

    public final void onVideoStop(final Context context) {
        Long startTime;
        final String videoId;
        Intrinsics.checkNotNullParameter(context, "context");
        synchronized (lock) {
            startTime = lastStartTime;
            videoId = lastVideoId;
            // With no recorded start there is nothing to measure; both fields are set together, so
            // they are already null here.
            if (startTime == null || videoId == null) {
                return;
            }
            final long watchTimeMs = new Date().getTime() - startTime.longValue();
            // An elapsed time of zero or less, for example after a clock change, skips the report
            // but still clears the state below.
            if (watchTimeMs > 0) {
                // The report runs off the calling thread, because it reads the repository and logs
                // the event.
                IoExecutors.getExecutor().submit(() -> reportWatchTime(context, videoId, watchTimeMs));
            }
            lastStartTime = null;
            lastVideoId = null;
        }
    }
}
