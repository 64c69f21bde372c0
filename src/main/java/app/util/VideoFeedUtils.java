/*
 * Lookups over an app video feed made of playlist feeds, each pairing a playlist with a feed of
 * short-form videos. The search methods walk the playlists in list order and stop at the first
 * match, so a video present in several playlists resolves to the earliest one. A null feed or a
 * null playlist list gives no match rather than an error.
 */
package app.util;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;

import net.syvonix.loolookids.model.AppPlaylistFeed;
import net.syvonix.loolookids.model.AppVideosFeed;
import net.syvonix.loolookids.model.Video;
import net.syvonix.loolookids.model.VideosFeedApiModel;
import net.syvonix.loolookids.model.config.Playlist;

public final class VideoFeedUtils {
    public static final boolean hasLanguage(AppVideosFeed feed, String language) {
        // isEmpty counts a null feed as not empty, so a null feed matches only a null language; an
        // empty feed never matches.
        return !isEmpty(feed) && Intrinsics.areEqual(feed != null ? feed.getLanguage() : null, language);
    }

    public static final boolean isEmpty(AppVideosFeed feed) {
        // Only a non-null feed that reports itself empty counts as empty; null returns false.
        return feed != null && feed.isEmpty();
    }

    // Playlist with id "-1" is skipped when searching.
    public static final AppPlaylistFeed findPlaylistWithVideo(AppVideosFeed feed, Video video) {
        if (feed != null) {
            List<AppPlaylistFeed> feeds = feed.getFeeds();
            if (feeds != null) {
                for (AppPlaylistFeed playlistFeed : feeds) {
                    if (!Intrinsics.areEqual(playlistFeed.getPlaylist().getId(), "-1")
                            && CollectionsKt.contains(playlistFeed.getFeed().getShortFormVideos(), video)) {
                        return playlistFeed;
                    }
                }
            }
        }
        return null;
    }

    /**
     * The returned pair is never null itself; both parts are null when no playlist outside id "-1"
     * holds a video with this identifier.
     */
    public static final Pair<Playlist, Video> findPlaylistAndVideo(AppVideosFeed feed, String videoId) {
        Intrinsics.checkNotNullParameter(videoId, "videoId");
        AppPlaylistFeed playlistFeed = null;
        List<AppPlaylistFeed> feeds = feed != null ? feed.getFeeds() : null;
        if (feeds != null) {
            // The labeled break leaves both loops at the first matching video, keeping the
            // earliest playlist.
            search:
            for (AppPlaylistFeed candidate : feeds) {
                if (Intrinsics.areEqual(candidate.getPlaylist().getId(), "-1")) {
                    continue;
                }
                for (Video candidateVideo : candidate.getFeed().getShortFormVideos()) {
                    if (Intrinsics.areEqual(candidateVideo.getIdentifier(), videoId)) {
                        playlistFeed = candidate;
                        break search;
                    }
                }
            }
        }
        Video video = null;
        VideosFeedApiModel videosFeed;
        List<Video> shortFormVideos;
        // A second pass over the found playlist picks out the matching video object, which the
        // first pass did not keep.
        if (playlistFeed != null && (videosFeed = playlistFeed.getFeed()) != null
                && (shortFormVideos = videosFeed.getShortFormVideos()) != null) {
            for (Video candidateVideo : shortFormVideos) {
                if (Intrinsics.areEqual(candidateVideo.getIdentifier(), videoId)) {
                    video = candidateVideo;
                    break;
                }
            }
        }
        return new Pair<>(playlistFeed != null ? playlistFeed.getPlaylist() : null, video);
    }
}
