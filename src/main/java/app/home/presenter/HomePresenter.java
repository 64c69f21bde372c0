/*
 * Drives a home screen. It loads the feed for the selected language on a background executor,
 * picks a playlist, filters that playlist's short-form videos and posts a HomeUiState to the view
 * model's live data. UI callbacks either navigate at once (search, settings, player, premium
 * dialog, unlock screen) or send work to the IO executor, which reloads the feed, deletes or
 * caches a video, or re-reads the language. Mutable state shared across these threads is
 * videosFeed, selectedPlaylist, videos, language and languageCode. loadFeed is synchronized and
 * ends by calling refreshVideos, and buildUiState reads whatever those fields hold when it runs.
 */
package app.home.presenter;

import app.navigation.Navigator;
import billing.AppPreferences;
import billing.PurchasesCallback;
import app.repository.IoExecutors;
import app.repository.PurchaseStore;
import app.repository.Repository;
import app.util.PlatformInfo;

import net.syvonix.loolookids.R;

import android.content.Context;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import net.syvonix.loolookids.LooLooApplication;
import net.syvonix.loolookids.model.AppPlaylistFeed;
import net.syvonix.loolookids.model.AppVideosFeed;
import net.syvonix.loolookids.model.Video;
import net.syvonix.loolookids.model.VideosFeedApiModel;
import net.syvonix.loolookids.model.config.AppLanguageModel;
import net.syvonix.loolookids.model.config.Playlist;
import net.syvonix.loolookids.model.config.RelatedApp;
import net.syvonix.loolookids.ui.home.HomeCallbacks;
import net.syvonix.sharedbilling.model.PurchaseDetail;

public final class HomePresenter implements HomeCallbacks {
    private final AppPreferences billingDataSource;
    private final Context context;
    /**
     * Copied from the feed in refreshVideos and shown in the UI state, while languageCode holds
     * the selected language's code and is compared in refreshLanguage to decide whether to reload.
     */
    private String language;
    private String languageCode;
    private final Navigator navigator;
    private final Repository repository;
    /**
     * Null until loadFeed first runs; after that it may still be null when the feed has no usable
     * playlists.
     */
    private Playlist selectedPlaylist;
    private final HomeView view;
    private final HomeViewModel viewModel;
    private AppVideosFeed videosFeed;
    /**
     * Also handed to the player, so playback uses the same filtered and possibly shuffled order
     * the screen shows.
     */
    private List<Video> videos;

    public HomePresenter(Context applicationContext, Repository repository, Navigator navigator, HomeView view, HomeViewModel viewModel, AppPreferences billingDataSource) {
        this.context = applicationContext;
        this.repository = repository;
        this.navigator = navigator;
        this.view = view;
        this.viewModel = viewModel;
        this.billingDataSource = billingDataSource;
        this.videos = CollectionsKt.emptyList();
        // Language and feed loading run on the IO executor, so the constructor returns before
        // languageCode, videosFeed or videos are set. Until then videos holds an empty list.
        IoExecutors.getExecutor().submit(new Runnable() {
            @Override
            public final void run() {
                HomePresenter.loadInitialState(HomePresenter.this);
            }
        });
        scheduleReviewPrompt();
        // Both callbacks end with refresh, so billing state is re-read whether a restore succeeded
        // or failed; restored purchases are stored first so the refresh can see them.
        billingDataSource.addListener(new PurchasesCallback() {
            @Override
            public void onPurchasesRestored(List<PurchaseDetail> purchases) {
                PurchaseStore.instance.savePurchases(purchases);
                HomePresenter.this.billingDataSource.refresh();
            }

            @Override
            public void onPurchaseError() {
                HomePresenter.this.billingDataSource.refresh();
            }
        });
    }

    /**
     * With sameLanguage true, the list is rebuilt only when the selected playlist id is "-1";
     * otherwise videos and language keep their previous values. The rebuild drops every short-form
     * video whose identifier is already downloaded, e.g. short-form [a, b, c] with downloaded [b]
     * gives [a, c].
     */
    private final void refreshVideos(boolean sameLanguage) {
        Object obj;
        List<Video> filteredVideos;
        if (sameLanguage) {
            Playlist playlist = this.selectedPlaylist;
            if (!Objects.equals(playlist != null ? playlist.getId() : null, "-1")) {
                return;
            }
        }
        // Fetched once per call; each contains check is then a lookup in this list.
        List<String> downloadedVideoIds = this.repository.getDownloadedVideoIds();
        AppVideosFeed appVideosFeed = this.videosFeed;
        List<AppPlaylistFeed> feeds = appVideosFeed != null ? appVideosFeed.getFeeds() : null;
        if (feeds != null) {
            // Linear search for the first feed whose playlist id equals the selected one; obj ends
            // null when nothing matches.
            Iterator<AppPlaylistFeed> it = feeds.iterator();
            while (true) {
                if (!it.hasNext()) {
                    obj = null;
                    break;
                }
                obj = it.next();
                String id2 = ((AppPlaylistFeed) obj).getPlaylist().getId();
                Playlist playlist2 = this.selectedPlaylist;
                if (Objects.equals(id2, playlist2 != null ? playlist2.getId() : null)) {
                    break;
                }
            }
            AppPlaylistFeed appPlaylistFeed = (AppPlaylistFeed) obj;
            VideosFeedApiModel feed = appPlaylistFeed != null ? appPlaylistFeed.getFeed() : null;
            List<Video> shortFormVideos = feed != null ? feed.getShortFormVideos() : null;
            // Also null when no feed matched, so an unmatched selection yields an empty list.
            if (shortFormVideos != null) {
                filteredVideos = new ArrayList<>();
                for (Video video : shortFormVideos) {
                    if (!downloadedVideoIds.contains(video.getIdentifier())) {
                        filteredVideos.add(video);
                    }
                }
            } else {
                filteredVideos = CollectionsKt.emptyList();
            }
        } else {
            filteredVideos = CollectionsKt.emptyList();
        }
        this.videos = filteredVideos;
        AppVideosFeed appVideosFeed2 = this.videosFeed;
        // Set on every call that passes the early return, even when the video list came out empty.
        this.language = appVideosFeed2 != null ? appVideosFeed2.getLanguage() : null;
        Playlist playlist4 = this.selectedPlaylist;
        // Outside playlist "-1", an active trial passes the list through shuffled before it is shown;
        // playlist "-1" is never passed through it.
        if (!Objects.equals(playlist4 != null ? playlist4.getId() : null, "-1")) {
            if (this.repository.isTrialActive()) {
                this.videos = CollectionsKt.shuffled(this.videos);
            }
        }
    }

    /**
     * Uses the cached feed, so when a playlist other than "-1" is selected only the playlist
     * selection and tabs change, not the video list.
     */
    private static final void reloadFeeds(HomePresenter this$0) {
        this$0.loadFeed(true);
        this$0.viewModel.getUiState().postValue(this$0.buildUiState());
    }

    /**
     * Clears the last video id on every call. A reload happens only when the code differs, and
     * null compared with null counts as unchanged. The related app is picked at random by
     * shuffling then taking the first, which posts null when the platform has none.
     */
    private static final void refreshLanguage(HomePresenter this$0) {
        this$0.repository.setLastVideoId(null);
        AppLanguageModel selectedLanguage = this$0.repository.getSelectedLanguage();
        String code = selectedLanguage != null ? selectedLanguage.getCode() : null;
        if (!Objects.equals(code, this$0.languageCode)) {
            this$0.languageCode = code;
            this$0.loadFeed(false);
            this$0.viewModel.getUiState().postValue(this$0.buildUiState());
        }
        this$0.viewModel.getRelatedApps().postValue(CollectionsKt.firstOrNull(CollectionsKt.shuffled(this$0.getRelatedAppsForPlatform())));
    }

    private final void navigateToVideos(List<Video> videos, String videoId) {
        // The start id is null when called from autoplay.
        this.navigator.navigateToPlayer(this.selectedPlaylist, videos, videoId);
    }

    /**
     * Skipped on TV. Otherwise it needs no pending purchase, a monetized state and a latest
     * purchase more than ten days old; a missing date counts as 0, so the elapsed time is the
     * whole epoch time and passes. A purchase eleven days ago passes, one nine days ago returns.
     */
    private final void scheduleReviewPrompt() {
        if (LooLooApplication.Companion.isTv()) {
            return;
        }
        Long latestPurchaseDate = this.repository.getLatestPurchaseDate();
        long longValue = latestPurchaseDate != null ? latestPurchaseDate.longValue() : 0L;
        // 864000000 ms = 10 days
        if (this.repository.hasPendingPurchase() || !this.repository.isMonetized() || new Date().getTime() - longValue <= 864000000) {
            return;
        }
        com.google.firebase.remoteconfig.FirebaseRemoteConfig instance = com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance();
        // Defaults are set before the fetch so getBoolean has a value even if the fetch fails.
        instance.setDefaultsAsync(R.xml.remote_config_defaults);
        instance.fetchAndActivate().addOnCompleteListener(task -> HomePresenter.onRemoteConfigFetched(this, task));
    }

    /**
     * Runs on completion whether or not the fetch succeeded, reading the active value; only a true
     * flag is posted, and false is posted later by onReviewFinished.
     */
    private static final void onRemoteConfigFetched(HomePresenter this$0, com.google.android.gms.tasks.Task<Boolean> task) {
        if (com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance().getBoolean("ask_review_android")) {
            this$0.viewModel.getReviewPrompt().postValue(Boolean.TRUE);
        }
    }

    /**
     * languageCode must be set before loadFeed(false) so a later refreshLanguage compares against
     * it. Autoplay runs only while the view model's language has no value; because the language is
     * posted last, after the check, later runs against the same view model skip autoplay once that
     * value is applied.
     */
    private static final void loadInitialState(HomePresenter this$0) {
        AppLanguageModel selectedLanguage = this$0.repository.getSelectedLanguage();
        this$0.languageCode = selectedLanguage != null ? selectedLanguage.getCode() : null;
        this$0.loadFeed(false);
        if (this$0.viewModel.getLanguage().getValue() == null && this$0.repository.isAutoPlay()) {
            this$0.navigateToVideos(this$0.videos, null);
        }
        this$0.viewModel.getUiState().postValue(this$0.buildUiState());
        this$0.viewModel.getMonetizationType().postValue(this$0.repository.getMonetizationType());
        this$0.viewModel.getLanguage().postValue(this$0.languageCode);
    }

    private static final void deleteVideo(HomePresenter this$0, Video video) {
        this$0.repository.deleteVideo(video);
    }

    private static final void downloadVideo(HomePresenter this$0, Video video) {
        // Subscribed users get the video cached; everyone else is sent to the premium dialog
        // instead.
        if (this$0.repository.isSubscribed()) {
            Repository.DefaultImpls.cacheVideo(this$0.repository, video, null, 2, null);
        } else {
            Navigator.DefaultImpls.navigateToPremiumDialog$default(this$0.navigator, false, null, 3, null);
        }
    }

    /**
     * The playlist tabs come from the feed order, and the list becomes empty when there is no feed
     * or no feeds list. The item list is built from videos and the platform's related apps through
     * CollectionsKt.plus.
     */
    private final HomeUiState buildUiState() {
        List<Playlist> list;
        AppVideosFeed appVideosFeed = this.videosFeed;
        if (appVideosFeed != null) {
            List<AppPlaylistFeed> feeds = appVideosFeed.getFeeds();
            if (feeds != null) {
                // Presized to the feed count; tabs keep feed order.
                ArrayList<Playlist> arrayList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(feeds, 10));
                Iterator<AppPlaylistFeed> it = feeds.iterator();
                while (it.hasNext()) {
                    arrayList.add(it.next().getPlaylist());
                }
                list = arrayList;
                return new HomeUiState(list, this.selectedPlaylist, CollectionsKt.plus(this.videos, getRelatedAppsForPlatform()), this.language);
            }
        }
        list = CollectionsKt.emptyList();
        return new HomeUiState(list, this.selectedPlaylist, CollectionsKt.plus(this.videos, getRelatedAppsForPlatform()), this.language);
    }

    /**
     * Keeps only apps whose platform string exactly matches "firetv" when PlatformInfo.isDisabled,
     * else "androidtv" on TV, else "android"; returns an empty list when no language or no
     * related-app list is set.
     */
    private final List<RelatedApp> getRelatedAppsForPlatform() {
        AppLanguageModel selectedLanguage = this.repository.getSelectedLanguage();
        if (selectedLanguage != null) {
            List<RelatedApp> relatedApps = selectedLanguage.getRelatedApps();
            if (relatedApps != null) {
                ArrayList<RelatedApp> arrayList = new ArrayList<>();
                for (RelatedApp relatedApp : relatedApps) {
                    if (Objects.equals(relatedApp.getPlatform(), PlatformInfo.INSTANCE.isDisabled() ? "firetv" : LooLooApplication.Companion.isTv() ? "androidtv" : "android")) {
                        arrayList.add(relatedApp);
                    }
                }
                return arrayList;
            }
        }
        return CollectionsKt.emptyList();
    }

    private static final void hideVideo(HomePresenter this$0, String videoId) {
        this$0.repository.getRelatedVideoIds(videoId);
        // Passing false forces the filter to run again whatever playlist is selected.
        this$0.refreshVideos(false);
        this$0.viewModel.getUiState().postValue(this$0.buildUiState());
    }

    /**
     * Synchronized so executor tasks calling this on the same instance cannot interleave the feed
     * swap and selection. An existing selection is kept when the new feed has a playlist with the
     * same id, taking the new Playlist object, and otherwise falls back to the first feed. With no
     * selection, the first playlist whose id is not "-1" wins, e.g. feeds [-1, A, B] select A.
     */
    private final synchronized void loadFeed(boolean sameLanguage) {
        Object obj;
        AppPlaylistFeed appPlaylistFeed;
        Playlist newPlaylist = null;
        // true reads the cached feed; false calls getVideosFeed.
        this.videosFeed = sameLanguage ? this.repository.getCachedFeed() : this.repository.getVideosFeed();
        Playlist playlist = this.selectedPlaylist;
        if (playlist != null) {
            AppVideosFeed appVideosFeed = this.videosFeed;
            appPlaylistFeed = null;
            if (appVideosFeed != null) {
                List<AppPlaylistFeed> feeds = appVideosFeed.getFeeds();
                if (feeds != null) {
                    Iterator<AppPlaylistFeed> it = feeds.iterator();
                    while (true) {
                        if (!it.hasNext()) {
                            obj = null;
                            break;
                        }
                        obj = it.next();
                        String id = ((AppPlaylistFeed) obj).getPlaylist().getId();
                        Playlist playlist2 = this.selectedPlaylist;
                        if (Objects.equals(id, playlist2 != null ? playlist2.getId() : null)) {
                            break;
                        }
                    }
                    appPlaylistFeed = (AppPlaylistFeed) obj;
                }
            }
            if (appPlaylistFeed != null) {
                // Example: selected B, new feed [-1, A], no match, so the first feed, "-1", is
                // selected.
                newPlaylist = appPlaylistFeed.getPlaylist();
            } else {
                AppVideosFeed appVideosFeed2 = this.videosFeed;
                if (appVideosFeed2 != null) {
                    List<AppPlaylistFeed> feeds2 = appVideosFeed2.getFeeds();
                    if (feeds2 != null) {
                        AppPlaylistFeed firstOrNull = CollectionsKt.firstOrNull(feeds2);
                        newPlaylist = firstOrNull != null ? firstOrNull.getPlaylist() : null;
                    }
                }
            }
            // Becomes null when the feed or its list is missing.
            this.selectedPlaylist = newPlaylist;
        } else {
            AppVideosFeed appVideosFeed3 = this.videosFeed;
            if (appVideosFeed3 != null) {
                List<AppPlaylistFeed> feeds3 = appVideosFeed3.getFeeds();
                if (feeds3 != null) {
                    Iterator<AppPlaylistFeed> it2 = feeds3.iterator();
                    while (true) {
                        if (!it2.hasNext()) {
                            obj = null;
                            break;
                        }
                        obj = it2.next();
                        if (!Objects.equals(((AppPlaylistFeed) obj).getPlaylist().getId(), "-1")) {
                            break;
                        }
                    }
                    AppPlaylistFeed appPlaylistFeed4 = (AppPlaylistFeed) obj;
                    if (appPlaylistFeed4 != null) {
                        newPlaylist = appPlaylistFeed4.getPlaylist();
                    }
                }
            }
            // Stays null when every playlist is "-1" or there are no feeds.
            this.selectedPlaylist = newPlaylist;
        }
        // Must run after selectedPlaylist is settled, since the video list is looked up by its id.
        refreshVideos(sameLanguage);
    }

    @Override
    public void onAppSelected(final RelatedApp relatedApp) {
        // Passes the related app's link to the unlock screen.
        this.navigator.navigateToUnlockScreen(2, relatedApp.getLink());
    }

    @Override
    public void onReviewFinished() {
        // Hides the prompt and stores the review date.
        this.viewModel.getReviewPrompt().postValue(Boolean.FALSE);
        this.repository.saveReviewDate();
    }

    @Override
    public void onHideVideo(final String videoId) {
        IoExecutors.getExecutor().submit(new Runnable() {
            @Override
            public final void run() {
                HomePresenter.hideVideo(HomePresenter.this, videoId);
            }
        });
    }

    @Override
    public void onSearchClicked() {
        this.navigator.navigateToSearch();
    }

    @Override
    public void onRefresh() {
        IoExecutors.getExecutor().submit(new Runnable() {
            @Override
            public final void run() {
                HomePresenter.reloadFeeds(HomePresenter.this);
            }
        });
    }

    @Override
    public void onResume() {
        // Purchases sync on the calling thread before the language check is queued.
        this.repository.syncPurchases();
        IoExecutors.getExecutor().submit(new Runnable() {
            @Override
            public final void run() {
                HomePresenter.refreshLanguage(HomePresenter.this);
            }
        });
    }

    @Override
    public void onSettingsClicked() {
        Navigator.DefaultImpls.navigateToUnlockScreen$default(this.navigator, 1, null, 2, null);
    }

    @Override
    public void onVideoTapped(final String id) {
        // Without ad support a tap only animates the thumbnail. Otherwise the premium dialog opens
        // with the tapped id and the cache is cleared; any exception from either is printed and
        // swallowed.
        if (!this.repository.isAdsSupported()) {
            this.view.animateThumbnail();
            return;
        }
        try {
            Navigator.DefaultImpls.navigateToPremiumDialog$default(this.navigator, false, id, 1, null);
            this.repository.clearCache();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onVideoClicked(final String id, boolean isLocked, boolean isPremiumEnabled) {
        // Checks run in order: premium disabled with ads supported opens the dialog and clears the
        // cache; then an unlocked video plays from the current list at that id, e.g.
        // isPremiumEnabled true and isLocked false goes to the player; a locked one opens the
        // dialog without clearing.
        if (!isPremiumEnabled && this.repository.isAdsSupported()) {
            Navigator.DefaultImpls.navigateToPremiumDialog$default(this.navigator, false, null, 3, null);
            this.repository.clearCache();
            return;
        }
        if (!isLocked) {
            navigateToVideos(this.videos, id);
            return;
        }
        Navigator.DefaultImpls.navigateToPremiumDialog$default(this.navigator, false, null, 3, null);
    }

    @Override
    public void onDeleteVideo(final Video video) {
        // Only the deletion runs in the background; no new UI state is posted here.
        IoExecutors.getExecutor().submit(new Runnable() {
            @Override
            public final void run() {
                HomePresenter.deleteVideo(HomePresenter.this, video);
            }
        });
    }

    @Override
    public void onThumbnailExpanding(Video video) {
        HomeView homeView = this.view;
        // The thumbnail path is looked up on the calling thread before the view is updated.
        homeView.updateThumbnail(this.repository.getLocalThumbnailPath(video));
    }

    @Override
    public void onDownloadVideo(final Video video) {
        IoExecutors.getExecutor().submit(new Runnable() {
            @Override
            public final void run() {
                HomePresenter.downloadVideo(HomePresenter.this, video);
            }
        });
    }
}
