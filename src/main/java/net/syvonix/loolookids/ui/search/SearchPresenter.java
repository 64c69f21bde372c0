/*
 * Builds a searchable list of videos and answers search and play requests for a search results
 * view. The constructor starts loadVideos on the IO executor. loadVideos gathers short-form videos
 * from every playlist feed except id "-1", drops downloaded ones, stores the list in the volatile
 * videos field, then reruns search on the main thread with the stored query. search filters titles
 * without regard to case or accents and passes the result to the view. playVideo checks
 * monetization, ads and list position, then either opens the premium dialog or passes the playlist
 * and video to launchPlayer on the IO executor.
 */
package net.syvonix.loolookids.ui.search;

import android.os.Handler;
import android.os.Looper;

import app.repository.IoExecutors;

import app.repository.Repository;

import app.tv.adapter.SearchResultsView;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;

import net.syvonix.loolookids.model.AppPlaylistFeed;
import net.syvonix.loolookids.model.AppVideosFeed;
import net.syvonix.loolookids.model.Video;
import net.syvonix.loolookids.model.VideosFeedApiModel;
import net.syvonix.loolookids.model.config.Playlist;

import app.navigation.Navigator;

import kotlin.text.Regex;

import kotlin.text.StringsKt;

import kotlin.jvm.internal.Intrinsics;

public final class SearchPresenter implements SearchContract {
    private final Navigator navigator;
    private final Repository repository;
    private final SearchResultsView view;
    /**
     * Starts as an empty list and is replaced once loadVideos finishes on the IO executor, which
     * then searches the last query again on the main thread.
     */
    private volatile List<Video> videos;
    /**
     * The last text passed to search, kept so loadVideos can redraw results for it once the videos
     * have loaded.
     */
    private String query = "";

    public SearchPresenter(SearchResultsView searchResultsView, Repository repository, Navigator navigator) {
        Intrinsics.checkParameterIsNotNull(searchResultsView, "view");
        Intrinsics.checkParameterIsNotNull(repository, "repository");
        Intrinsics.checkParameterIsNotNull(navigator, "navigator");
        this.view = searchResultsView;
        this.repository = repository;
        this.navigator = navigator;
        this.videos = CollectionsKt.emptyList();
        SearchPresenter presenter = this;
        // The repository is read off the main thread, and until that read finishes, search works
        // on the empty list set just above.
        IoExecutors.getExecutor().submit(() -> {
            loadVideos(presenter);
        });
    }

    /**
     * Example: feeds with playlist "-1" (A, B) and playlist "7" (C, D), and downloaded ids [D],
     * leave videos as [C]. A missing feed or feed list sets videos to an empty list and returns
     * without posting a redraw.
     */
    private static final void loadVideos(SearchPresenter searchPresenter) {
        Intrinsics.checkParameterIsNotNull(searchPresenter, "this$0");
        List<String> downloadedVideoIds = searchPresenter.repository.getDownloadedVideoIds();
        AppVideosFeed videosFeed = searchPresenter.repository.getVideosFeed();
        List<AppPlaylistFeed> feeds;
        if (videosFeed == null) {
            feeds = null;
        } else {
            feeds = videosFeed.getFeeds();
        }
        if (feeds == null) {
            searchPresenter.videos = CollectionsKt.emptyList();
            return;
        }
        // Playlists with id "-1" are left out of the search.
        ArrayList<AppPlaylistFeed> arrayList = new ArrayList<>();
        for (AppPlaylistFeed appPlaylistFeed : feeds) {
            if (!Intrinsics.areEqual(appPlaylistFeed.getPlaylist().getId(), "-1")) {
                arrayList.add(appPlaylistFeed);
            }
        }
        Collection<List<Video>> arrayList2 = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(arrayList, 10));
        for (AppPlaylistFeed appPlaylistFeed2 : arrayList) {
            arrayList2.add(appPlaylistFeed2.getFeed().getShortFormVideos());
        }
        // Joins the per-playlist lists in feed order, so a video that appears in two playlists
        // appears twice here.
        List flatten = CollectionsKt.flatten(arrayList2);
        List<Video> searchable;
        if (flatten == null) {
            searchable = null;
        } else {
            Iterable<Video> iterable3 = (Iterable) flatten;
            List<Video> arrayList3 = new ArrayList<>();
            for (Video video : iterable3) {
                if (!downloadedVideoIds.contains(video.getIdentifier())) {
                    arrayList3.add(video);
                }
            }
            searchable = arrayList3;
        }
        if (searchable == null) {
            searchable = CollectionsKt.emptyList();
        }
        searchPresenter.videos = searchable;
        // Posting to the main looper makes drawResults run on the UI thread and reapplies whatever
        // query was typed while the load ran.
        new Handler(Looper.getMainLooper()).post(() -> searchPresenter.search(searchPresenter.query));
    }

    /**
     * Returns the first playlist, other than "-1", whose short-form list contains the video by
     * equals. It returns null when there is no feed or no match. It reads the repository on the
     * calling thread.
     */
    private final AppPlaylistFeed findPlaylistContaining(Video video) {
        AppVideosFeed videosFeed = this.repository.getVideosFeed();
        AppPlaylistFeed found = null;
        List<AppPlaylistFeed> feeds = videosFeed == null ? null : videosFeed.getFeeds();
        if (feeds == null) {
            return null;
        }
        Iterator<AppPlaylistFeed> iterator = feeds.iterator();
        while (true) {
            if (!iterator.hasNext()) {
                break;
            }
            AppPlaylistFeed feed = iterator.next();
            if (!Intrinsics.areEqual(feed.getPlaylist().getId(), "-1")) {
                if (CollectionsKt.contains((Iterable) feed.getFeed().getShortFormVideos(), video)) {
                    found = feed;
                    break;
                }
            }
        }
        return found;
    }

    private final void playVideoAsync(AppPlaylistFeed appPlaylistFeed, Video video) {
        SearchPresenter presenter = this;
        IoExecutors.getExecutor().submit(() -> {
            launchPlayer(presenter, appPlaylistFeed, video);
        });
    }

    /**
     * Runs on the IO executor. It rebuilds the playlist's video list without downloaded videos,
     * opens the player with the playlist, that list and the video id, then closes the current
     * screen. With a null playlist feed, both playlist and the list passed on are empty or null.
     */
    private static final void launchPlayer(SearchPresenter searchPresenter, AppPlaylistFeed appPlaylistFeed, Video video) {
        Intrinsics.checkParameterIsNotNull(searchPresenter, "this$0");
        List<String> downloadedVideoIds = searchPresenter.repository.getDownloadedVideoIds();
        Playlist playlist;
        if (appPlaylistFeed == null) {
            playlist = null;
        } else {
            playlist = appPlaylistFeed.getPlaylist();
        }
        VideosFeedApiModel feedModel = appPlaylistFeed == null ? null : appPlaylistFeed.getFeed();
        List<Video> shortFormVideos = feedModel == null ? null : feedModel.getShortFormVideos();
        List<Video> list;
        if (shortFormVideos == null) {
            list = CollectionsKt.emptyList();
        } else {
            list = new ArrayList<>();
            for (Video video2 : shortFormVideos) {
                if (!downloadedVideoIds.contains(video2.getIdentifier())) {
                    list.add(video2);
                }
            }
        }
        String videoId = null;
        if (video != null) {
            videoId = video.getIdentifier();
        }
        searchPresenter.navigator.navigateToPlayer(playlist, list, videoId);
        searchPresenter.navigator.close();
    }

    @Override
    public void playVideoById(String videoId) {
        Intrinsics.checkParameterIsNotNull(videoId, "videoId");
        Iterator<Video> iterator = this.videos.iterator();
        Video found;
        while (true) {
            if (!iterator.hasNext()) {
                found = null;
                break;
            }
            found = iterator.next();
            if (Intrinsics.areEqual(found.getIdentifier(), videoId)) {
                break;
            }
        }
        Video video = found;
        if (video != null) {
            SearchContract.DefaultImpls.playVideo$default(this, video, false, 2, null);
        }
    }

    @Override
    public void playVideo(Video video, boolean z) {
        Intrinsics.checkParameterIsNotNull(video, "video");
        // indexOf returns -1 for a video not in the list, so such a video passes this and the
        // later "< 3" check.
        if (this.repository.isMonetized() || this.videos.indexOf(video) < 3) {
            if (z || !this.repository.isAdsSupported()) {
                if (this.repository.isAdsEnabled()) {
                    playVideoAsync(findPlaylistContaining(video), video);
                    return;
                }
                AppPlaylistFeed appPlaylistFeed = findPlaylistContaining(video);
                VideosFeedApiModel feedModel;
                if (appPlaylistFeed == null) {
                    feedModel = null;
                } else {
                    feedModel = appPlaylistFeed.getFeed();
                }
                List<Video> shortFormVideos = feedModel == null ? null : feedModel.getShortFormVideos();
                if (shortFormVideos == null) {
                    shortFormVideos = CollectionsKt.emptyList();
                }
                if (this.repository.isMonetized() || shortFormVideos.indexOf(video) < 3) {
                    playVideoAsync(appPlaylistFeed, video);
                } else {
                    Navigator.DefaultImpls.navigateToPremiumDialog$default(this.navigator, false, null, 3, null);
                }
            } else {
                this.repository.clearCache();
                Navigator.DefaultImpls.navigateToPremiumDialog$default(this.navigator, false, video.getIdentifier(), 1, null);
            }
        } else {
            Navigator.DefaultImpls.navigateToPremiumDialog$default(this.navigator, false, null, 3, null);
        }
    }

    @Override
    public void search(String textToSearch) {
        List<Video> sortedWith;
        Intrinsics.checkParameterIsNotNull(textToSearch, "textToSearch");
        this.query = textToSearch;
        SearchResultsView searchResultsView = this.view;
        if (textToSearch.length() == 0) {
            sortedWith = CollectionsKt.sortedWith((Iterable) this.videos, new TitleComparator());
        } else {
            String lowerCase = stripAccents(textToSearch).toLowerCase();
            Intrinsics.checkExpressionValueIsNotNull(lowerCase, "toLowerCase(...)");
            ArrayList<Video> arrayList = new ArrayList<>();
            for (Video video : this.videos) {
                String strippedTitle = stripAccents(video.getTitle()).toLowerCase();
                Intrinsics.checkExpressionValueIsNotNull(strippedTitle, "toLowerCase(...)");
                if (StringsKt.contains(strippedTitle, lowerCase, false)) {
                    arrayList.add(video);
                }
            }
            sortedWith = arrayList;
        }
        searchResultsView.drawResults(sortedWith);
    }

    @Override
    public boolean isLocked(Video video) {
        List<Video> list;
        Intrinsics.checkParameterIsNotNull(video, "video");
        if (this.repository.isMonetized()) {
            return false;
        }
        // Without monetization, videos from position 3 of their playlist on are locked.
        AppPlaylistFeed findPlaylistContaining = findPlaylistContaining(video);
        VideosFeedApiModel feedModel = findPlaylistContaining == null ? null : findPlaylistContaining.getFeed();
        if (feedModel == null) {
            list = null;
        } else {
            list = feedModel.getShortFormVideos();
        }
        if (list == null) {
            list = CollectionsKt.emptyList();
        }
        return list.indexOf(video) >= 3;
    }

    /**
     * NFD splits an accented letter into its base letter plus combining marks, which the regex
     * then removes, so "é" becomes "e".
     */
    public final String stripAccents(String input) {
        Intrinsics.checkParameterIsNotNull(input, "input");
        String normalize = Normalizer.normalize(input, Normalizer.Form.NFD);
        Intrinsics.checkExpressionValueIsNotNull(normalize, "normalize(...)");
        return new Regex("\\p{InCombiningDiacriticalMarks}+").replace(normalize, "");
    }
}
