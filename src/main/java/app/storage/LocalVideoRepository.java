/*
 * Implements LocalDataSource on top of the on-device video cache, bundled asset JSON files and the
 * PreferencesManager singleton. Most getters and setters forward to one stored preference, while
 * the play count, ad step and last ad time live in static fields shared by every instance. The
 * videos feed is built lazily: getVideosFeed first runs resetSettings to seed the stored config
 * from base_config.json, then clearUserData to build the feed from the selected language's
 * playlists. Every write to videosFeed happens under the lock object, and a rebuilt feed replaces
 * the current one only when VideoFeedUtils.hasLanguage accepts it for the selected language.
 */
package app.storage;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.StatFs;
import android.util.Log;

import app.repository.LocalDataSource;
import app.util.VideoFeedUtils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

import net.syvonix.loolookids.LooLooApplication;
import net.syvonix.loolookids.R;
import net.syvonix.loolookids.data.local.CacheCleanupService;
import net.syvonix.loolookids.model.AppPlaylistFeed;
import net.syvonix.loolookids.model.AppVideosFeed;
import net.syvonix.loolookids.model.DiskSpace;
import net.syvonix.loolookids.model.Video;
import net.syvonix.loolookids.model.VideoContentSource;
import net.syvonix.loolookids.model.VideosFeedApiModel;
import net.syvonix.loolookids.model.config.AdsConfigModel;
import net.syvonix.loolookids.model.config.AppConfigModel;
import net.syvonix.loolookids.model.config.AppConfigModelKt;
import net.syvonix.loolookids.model.config.AppLanguageModel;
import net.syvonix.loolookids.model.config.Playlist;
import net.syvonix.loolookids.model.config.SingleConfigApiModel;

/**
 * Instance state is the built feed, the two lazy-load flags and the session id; counters that must
 * survive across instances are static.
 */
public final class LocalVideoRepository implements LocalDataSource {
    /**
     * Static, so every instance shares it; written only by setViewCount and read by getViewCount.
     */
    private static int playCount;
    public static final Companion Companion = new Companion();
    /**
     * Starts at 1, the same value getDefaultAdLimit reports, until setAdCount replaces it.
     */
    private static int adStep = 1;
    /**
     * Milliseconds since the epoch, first taken when the class is loaded; setNextRefreshTime
     * overwrites it and getTrialEndTime returns it.
     */
    private static long lastAdTime = new Date().getTime();
    /**
     * Last feed that passed the hasLanguage check; stays null until a build for the selected
     * language succeeds.
     */
    private AppVideosFeed videosFeed;
    /**
     * Set to true on entry to resetSettings and never set back, so the bundled config is tried at
     * most once per instance even if loading fails.
     */
    private boolean configLoaded;
    /**
     * Set to true on entry to clearUserData, which also keeps the nested getVideosFeed call there
     * from calling clearUserData again.
     */
    private boolean videosLoaded;
    private final Context context;
    /**
     * Unit.INSTANCE is a single shared object, so synchronized blocks on it serialize feed updates
     * across all instances, not just this one.
     */
    private final Unit lock;
    /**
     * Empty until renewSessionId assigns a random UUID.
     */
    private String sessionId;

    public LocalVideoRepository(Context context) {
        this.context = context;
        lock = Unit.INSTANCE;
        sessionId = "";
    }

    // Returns the first cached file of the video that exists, treating failing checks as missing.
    private final File findVideoFile(Video video) {
        String videoKey = video.getVideoKey();
        // Candidates are tried in the order VideoFileCache returns them, so an earlier existing
        // file wins over later ones.
        for (File file : VideoFileCache.INSTANCE.getVideoFiles(context, videoKey)) {
            boolean exists = false;
            try {
                exists = file.exists();
            } catch (Exception e) {}
            if (exists) {
                return file;
            }
        }
        return null;
    }

    /**
     * Returns zero for a video that already has a cached file, so the sum in getTotalVideosSize
     * counts only what is not yet on disk. Otherwise only the first content source is read, HD
     * size on TV and SD size elsewhere, with zero when there is no source or the size is null.
     * Example: uncached, not TV, first source sizeSD 5000000 gives 5000000.
     */
    private final long getVideoSize(Video video) {
        if (isVideoCached(video)) {
            return 0L;
        }
        // Boolean resource selecting HD sizes instead of SD sizes
        if (context.getResources().getBoolean(R.bool.is_tv)) {
            VideoContentSource source = CollectionsKt.firstOrNull(video.getContent().getVideos());
            if (source != null) {
                Long sizeHD = source.getSizeHD();
                if (sizeHD != null) {
                    return sizeHD;
                }
            }
            return 0L;
        }
        VideoContentSource source = CollectionsKt.firstOrNull(video.getContent().getVideos());
        if (source != null) {
            Long sizeSD = source.getSizeSD();
            if (sizeSD != null) {
                return sizeSD;
            }
        }
        return 0L;
    }

    /**
     * getVideosFeed may load the config and build the feed on the way, so this call can read
     * assets. Example: three short-form videos sized 10, 20 and 40, where the 40 one is cached,
     * give 30.
     */
    private final long getTotalVideosSize() {
        AppVideosFeed feed = getVideosFeed();
        long total = 0L;
        if (feed != null) {
            List<AppPlaylistFeed> feeds = feed.getFeeds();
            if (feeds != null) {
                for (AppPlaylistFeed playlistFeed : feeds) {
                    for (Video video : playlistFeed.getFeed().getShortFormVideos()) {
                        total += getVideoSize(video);
                    }
                }
            }
        }
        return total;
    }

    /**
     * Unlike findVideoFile, an exception from exists() is not caught here and reaches the caller.
     */
    private final File findThumbnailFile(Video video) {
        String thumbnailKey = video.getThumbnailKey();
        for (File file : VideoFileCache.INSTANCE.getImageFiles(context, thumbnailKey)) {
            if (file.exists()) {
                return file;
            }
        }
        return null;
    }

    // No additional playlist feed is put in front of the language's playlists.
    private final AppPlaylistFeed findPlaylistFeed(List<AppPlaylistFeed> feeds, String languageCode) {
        return null;
    }

    /**
     * Finds the config language whose code equals the given one, then maps each of its playlists
     * to a feed. The feed stored in preferences is used for every playlist when its language
     * matches; otherwise the bundled base feed is read. Playlists that end up with a null feed are
     * dropped, and the rest keep the config's order. Returns null when there is no config or no
     * matching language. Example: language "en", playlists A and B, stored feed language "en", so
     * both map to that one stored feed.
     */
    private final AppVideosFeed buildVideosFeed(String language) {
        AppConfigModel config = getAppConfig();
        AppVideosFeed feed = null;
        List<AppLanguageModel> languages;
        AppLanguageModel languageModel = null;
        if (config != null && (languages = config.getLanguages()) != null) {
            for (AppLanguageModel item : languages) {
                // Objects.equals lets a null code match only a null language.
                if (Objects.equals(item.getCode(), language)) {
                    languageModel = item;
                    break;
                }
            }
        }
        if (languageModel != null) {
            // Keyed by Playlist, so lookups below rely on Playlist equality.
            Map<Playlist, VideosFeedApiModel> feeds = new LinkedHashMap<>();
            for (Playlist playlist : languageModel.getPlaylists()) {
                // Preferences are read again for each playlist; the stored feed takes priority
                // over assets whenever its language matches.
                VideosFeedApiModel cachedFeed = PreferencesManager.Companion.getInstance().getFeed();
                if (Objects.equals(cachedFeed != null ? cachedFeed.getLanguage() : null, language)) {
                    feeds.put(playlist, cachedFeed);
                    continue;
                }
                feeds.put(playlist, readBaseFeed(playlist.getId(), language));
            }
            List<Playlist> availablePlaylists = new ArrayList<>();
            for (Playlist playlist : languageModel.getPlaylists()) {
                // A null feed means the asset was missing or could not be parsed, so that playlist
                // is left out of the result.
                if (feeds.get(playlist) != null) {
                    availablePlaylists.add(playlist);
                }
            }
            // collectionSizeOrDefault gives the size of availablePlaylists, so the list is created
            // with exactly the needed capacity.
            List<AppPlaylistFeed> playlistFeeds = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(availablePlaylists, 10));
            for (Playlist playlist : availablePlaylists) {
                playlistFeeds.add(new AppPlaylistFeed(playlist, feeds.get(playlist)));
            }
            AppPlaylistFeed extraFeed = findPlaylistFeed(playlistFeeds, languageModel.getCode());
            String code = languageModel.getCode();
            // Because findPlaylistFeed returns null, allFeeds is playlistFeeds itself; a non-null
            // result would be put in front of them.
            List<AppPlaylistFeed> allFeeds = extraFeed != null ? CollectionsKt.plus(CollectionsKt.listOf(extraFeed), playlistFeeds) : playlistFeeds;
            feed = new AppVideosFeed(code, allFeeds);
        }
        return feed;
    }

    // Reads the bundled feed of the language; the playlist id does not select a different file.
    private final VideosFeedApiModel readBaseFeed(String playlistId, String language) {
        VideosFeedApiModel model = null;
        BufferedReader reader = null;
        try {
            // Example: language "fr" opens the asset base_feed_fr.json.
            String fileName = String.format("base_feed_%s.json", language);
            reader = new BufferedReader(new InputStreamReader(context.getAssets().open(fileName)));
            model = new Gson().fromJson(reader, VideosFeedApiModel.class);
        } catch (JsonParseException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        } catch (IOException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        } finally {
            // The reader is closed on both success and failure, and a failed close is ignored so
            // it cannot replace the result.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {}
            }
        }
        return model;
    }

    /**
     * Free bytes on the filesystem that holds the cache directory. Example: 4096-byte blocks with
     * 250000 available gives 1024000000.
     */
    private final long getAvailableSpace() {
        File file = VideoFileCache.INSTANCE.getFilesCacheDir(context);
        StatFs fs = new StatFs(file.getPath());
        return fs.getBlockSizeLong() * fs.getAvailableBlocksLong();
    }

    @Override
    public boolean isLock() {
        return PreferencesManager.Companion.getInstance().isLock();
    }

    @Override
    public void setLock(boolean enabled) {
        PreferencesManager.Companion.getInstance().setLock(enabled);
    }

    @Override
    public DiskSpace getDiskSpace() {
        // Pairs free space with the size still needed for uncached videos, letting callers compare
        // the two.
        return new DiskSpace(getAvailableSpace(), getTotalVideosSize());
    }

    @Override
    public String getLastVideoId() {
        return PreferencesManager.Companion.getInstance().getLastVideoId();
    }

    @Override
    public boolean deleteVideo(Video video) {
        try {
            File file = findVideoFile(video);
            if (file != null && file.exists()) {
                file.delete();
            }
            File thumbnail = findThumbnailFile(video);
            if (thumbnail != null && thumbnail.exists()) {
                thumbnail.delete();
            }
            PreferencesManager.Companion.getInstance().removeHiddenVideo(null);
            return true;
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
            PreferencesManager.Companion.getInstance().removeHiddenVideo(null);
            return false;
        }
    }

    @Override
    public void saveReviewDate() {
        PreferencesManager.Companion.getInstance().setReviewDate(new Date().getTime());
    }

    @Override
    public boolean isVideoCached(Video video) {
        return findVideoFile(video) != null;
    }

    @Override
    public boolean isPurchaseRestored() {
        return PreferencesManager.Companion.getInstance().isHideLock();
    }

    @Override
    public void setSelectedIndex(int type) {
        if (type != 0) {
            if (type != 2) {
                return;
            }
            PreferencesManager.Companion.getInstance().incrementPrefCount();
            return;
        }
        PreferencesManager.Companion.getInstance().resetCounter();
    }

    @Override
    public void cacheThumbnail(Video video) {
        String videoKey = video.getVideoKey();
        File file = null;
        for (File candidate : VideoFileCache.INSTANCE.getVideoFiles(context, videoKey)) {
            if (candidate.exists()) {
                file = candidate;
                break;
            }
        }
        if (file != null) {
            try {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                retriever.setDataSource(file.getAbsolutePath());
                Bitmap frameAtTime = retriever.getFrameAtTime(0L, 2);
                if (frameAtTime != null) {
                    VideoFileCache cacheFiles = VideoFileCache.INSTANCE;
                    cacheFiles.saveBitmap(frameAtTime, cacheFiles.getImageFile(context, video.getThumbnailKey()));
                    Log.e("LocalRepository", videoKey + " thumbnail generated");
                    return;
                }
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setNextRefreshTime(long time) {
        // Writes the static field, so the value is shared by all instances and read back by
        // getTrialEndTime.
        LocalVideoRepository.lastAdTime = time;
    }

    @Override
    public String getSessionId() {
        return sessionId;
    }

    @Override
    public boolean isSubscriptionStatusActive(int type) {
        // && binds tighter than ||, so 0 is always true, 2 is true only when shouldShowAd is
        // false, and any other type is false.
        return type == 0 || type == 2 && !PreferencesManager.Companion.getInstance().shouldShowAd();
    }

    @Override
    public String getLocalVideoPath(Video video) {
        File file = findVideoFile(video);
        if (file != null) {
            return file.getAbsolutePath();
        }
        return null;
    }

    @Override
    public void setAppConfig(AppConfigModel config) {
        PreferencesManager.Companion.getInstance().setAppConfig(config);
    }

    // True when every cache directory is missing or has no files.
    @Override
    public boolean isOfflineModeEnabled() {
        for (File dir : VideoFileCache.INSTANCE.getFiles(context)) {
            // Directories that do not exist are skipped, and a null listFiles result counts as
            // empty.
            if (dir.exists()) {
                File[] files = dir.listFiles();
                if (files != null && files.length != 0) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public boolean isThumbnailCached(Video video) {
        return findThumbnailFile(video) != null;
    }

    @Override
    public String getLocalThumbnailPath(Video video) {
        File file = findThumbnailFile(video);
        if (file != null) {
            return "file://" + file.getAbsolutePath();
        }
        return null;
    }

    @Override
    public void saveVideosFeed(AppLanguageModel language, AppVideosFeed feed) {
        synchronized (lock) {
            PreferencesManager preferences = PreferencesManager.Companion.getInstance();
            AppPlaylistFeed firstFeed = CollectionsKt.firstOrNull(feed.getFeeds());
            preferences.setFeed(firstFeed != null ? firstFeed.getFeed() : null);
            setLanguageCode(language.getCode());
            String current = getSelectedLanguageCode();
            AppVideosFeed newFeed = buildVideosFeed(current == null ? "" : current);
            String languageCode = getSelectedLanguageCode();
            if (VideoFeedUtils.hasLanguage(newFeed, languageCode == null ? "" : languageCode)) {
                videosFeed = newFeed;
            }
        }
    }

    @Override
    public boolean hasTrialStarted() {
        AppConfigModel config = getAppConfig();
        if (config != null) {
            AdsConfigModel adsConfig = config.getAdsConfig();
            if (adsConfig != null) {
                return Objects.equals(adsConfig.getTimeBased(), Boolean.TRUE);
            }
        }
        return false;
    }

    @Override
    public int getAdLimit() {
        return adStep;
    }

    @Override
    public int getDefaultAdLimit() {
        return 1;
    }

    @Override
    public void setAdCount(int step) {
        LocalVideoRepository.adStep = step;
    }

    @Override
    public long getTrialEndTime() {
        return lastAdTime;
    }

    @Override
    public void renewSessionId() {
        // Each call replaces the id, so earlier ids are not kept anywhere.
        sessionId = UUID.randomUUID().toString();
    }

    @Override
    public void setLanguageCode(String language) {
        PreferencesManager.Companion.getInstance().setSelectedLanguage(language);
    }

    @Override
    public boolean isAutoPlay() {
        return PreferencesManager.Companion.getInstance().isAutoPlay();
    }

    @Override
    public int getViewCount() {
        return playCount;
    }

    @Override
    public void clearUserData() {
        synchronized (lock) {
            videosLoaded = true;
            if (!VideoFeedUtils.hasLanguage(getVideosFeed(), getSelectedLanguageCode())) {
                String current = getSelectedLanguageCode();
                AppVideosFeed feed = buildVideosFeed(current == null ? "" : current);
                String languageCode = getSelectedLanguageCode();
                if (VideoFeedUtils.hasLanguage(feed, languageCode == null ? "" : languageCode)) {
                    videosFeed = feed;
                }
            }
        }
    }

    @Override
    public long getLastPlayTime() {
        return PreferencesManager.Companion.getInstance().getPremiumShownDate();
    }

    @Override
    public AppVideosFeed getVideosFeed() {
        // Logs both flags before and after the lazy loads, so the log shows whether this call
        // triggered them.
        Log.e("LocalRepository", "Config: " + configLoaded + "  Videos: " + videosLoaded);
        if (!configLoaded) {
            resetSettings();
        }
        if (!videosLoaded) {
            clearUserData();
        }
        Log.e("LocalRepository", "Config: " + configLoaded + "  Videos: " + videosLoaded);
        AppVideosFeed current = videosFeed;
        String language = getSelectedLanguageCode();
        if (VideoFeedUtils.hasLanguage(current, language == null ? "" : language)) {
            return current;
        }
        return null;
    }

    @Override
    public AppVideosFeed getCachedFeed() {
        AppVideosFeed current;
        synchronized (lock) {
            String language = getSelectedLanguageCode();
            AppVideosFeed feed = buildVideosFeed(language == null ? "" : language);
            String languageCode = getSelectedLanguageCode();
            if (VideoFeedUtils.hasLanguage(feed, languageCode == null ? "" : languageCode)) {
                videosFeed = feed;
            }
            current = videosFeed;
        }
        return current;
    }

    @Override
    public boolean hasPendingPurchase() {
        // Positive only after saveReviewDate has stored a current time.
        return PreferencesManager.Companion.getInstance().getReviewDate() > 0L;
    }

    @Override
    public AppConfigModel getAppConfig() {
        return PreferencesManager.Companion.getInstance().getAppConfig();
    }

    @Override
    public void refreshSubscriptions() {
        try {
            Intent intent = new Intent(context, CacheCleanupService.class);
            context.startService(intent);
        } catch (Exception e) {}
    }

    @Override
    public String getPublisherId() {
        PreferencesManager.Companion preferences = PreferencesManager.Companion;
        String id = preferences.getInstance().getInstallationId();
        if (id == null) {
            id = UUID.randomUUID().toString();
            preferences.getInstance().setInstallationId(id);
        }
        return id;
    }

    @Override
    public void setTrialActive(boolean completed) {
        PreferencesManager.Companion.getInstance().setAutoPlay(completed);
    }

    @Override
    public int getAdIntervalSeconds() {
        AppConfigModel config = getAppConfig();
        boolean isTv = LooLooApplication.Companion.isTv();
        Integer defaultFrequency = null;
        Map frequencies;
        if (isTv) {
            if (config != null) {
                AdsConfigModel adsConfig = config.getAdsConfig();
                if (adsConfig != null) {
                    frequencies = adsConfig.getTvFrequency();
                } else {
                    frequencies = null;
                }
            } else {
                frequencies = null;
            }
        } else if (config != null) {
            AdsConfigModel adsConfig = config.getAdsConfig();
            if (adsConfig != null) {
                frequencies = adsConfig.getMobileFrequency();
            } else {
                frequencies = null;
            }
        } else {
            frequencies = null;
        }
        if (frequencies != null) {
            // The map is raw, so its value is cast to Integer; the country code stored in
            // preferences is the key.
            Integer frequency = (Integer) frequencies.get(PreferencesManager.Companion.getInstance().getCountryCode());
            if (frequency != null) {
                return frequency;
            }
        }
        if (config != null) {
            AdsConfigModel adsConfig = config.getAdsConfig();
            if (adsConfig != null) {
                defaultFrequency = adsConfig.getDefaultFrequency();
            }
        }
        if (defaultFrequency != null) {
            return defaultFrequency;
        }
        AdsConfigModel adsConfig;
        boolean timeBased;
        if (config != null && (adsConfig = config.getAdsConfig()) != null) {
            timeBased = Objects.equals(adsConfig.getTimeBased(), Boolean.TRUE);
        } else {
            timeBased = false;
        }
        if (timeBased) {
            return 120;
        }
        return 1;
    }

    @Override
    public void setOfflineMode(boolean done) {
        PreferencesManager.Companion.getInstance().setHideLock(done);
    }

    @Override
    public void setViewCount(int count) {
        LocalVideoRepository.playCount = count;
    }

    @Override
    public void clearCache() {
        // Stores the current time, which getLastPlayTime later returns.
        PreferencesManager.Companion.getInstance().setPremiumShownDate(new Date().getTime());
    }

    @Override
    public boolean isPlanExpired() {
        return PreferencesManager.Companion.getInstance().isAutoDownload();
    }

    @Override
    public void setAdsMuted(boolean enabled) {
        PreferencesManager.Companion.getInstance().setAutoDownload(enabled);
    }

    @Override
    public List<String> getRelatedVideoIds(String videoId) {
        List<String> list = new ArrayList<>();
        list.addAll(getDownloadedVideoIds());
        list.add(videoId);
        PreferencesManager.Companion.getInstance().setHiddenVideos(list);
        return list;
    }

    @Override
    public void resetPlayback() {
        PreferencesManager.Companion.getInstance().setHiddenVideos(CollectionsKt.emptyList());
    }

    @Override
    public void setRandomize(boolean enabled) {
        PreferencesManager.Companion.getInstance().setRandomize(enabled);
    }

    @Override
    public List<String> getDownloadedVideoIds() {
        Iterable<String> storedIds = PreferencesManager.Companion.getInstance().getHiddenVideos();
        List<String> list = new ArrayList<>();
        for (String id : storedIds) {
            if (!StringsKt.isBlank(id)) {
                list.add(id);
            }
        }
        return list;
    }

    @Override
    public void clearDownloads() {
        for (File dir : VideoFileCache.INSTANCE.getFiles(context)) {
            File[] files = dir.listFiles();
            if (files != null) {
                for (File file : files) {
                    try {
                        file.delete();
                    } catch (Exception e) {}
                }
            }
            try {
                dir.delete();
            } catch (Exception e) {}
        }
        PreferencesManager.Companion.getInstance().removeHiddenVideo(null);
    }

    @Override
    public boolean isAdsEnabled() {
        return PreferencesManager.Companion.getInstance().isAdsEnabled();
    }

    @Override
    public void setAutoRenew(boolean subscribed) {
        PreferencesManager.Companion.getInstance().setAdsEnabled(subscribed);
    }

    // Loads the bundled configuration when none has been stored yet.
    @Override
    public void resetSettings() {
        // The flag is set before any loading is tried, so a missing or bad asset is not tried
        // again by later getVideosFeed calls on this instance.
        configLoaded = true;
        if (getAppConfig() == null) {
            AppConfigModel model = null;
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new InputStreamReader(context.getAssets().open("base_config.json")));
                // Gson returns null for empty input; only a non-null converted model is stored.
                SingleConfigApiModel apiModel = new Gson().fromJson(reader, SingleConfigApiModel.class);
                if (apiModel != null) {
                    model = AppConfigModelKt.toAppConfigModel(apiModel);
                }
                if (model != null) {
                    setAppConfig(model);
                }
            } catch (JsonParseException e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            } catch (IOException e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {}
                }
            }
        }
    }

    @Override
    public String getSelectedLanguageCode() {
        return PreferencesManager.Companion.getInstance().getSelectedLanguage();
    }

    @Override
    public boolean isPremiumUser() {
        if (isAdsEnabled()) {
            return true;
        }
        AppConfigModel config = getAppConfig();
        boolean isTv = LooLooApplication.Companion.isTv();
        Integer frequency = null;
        Map frequencies;
        if (isTv) {
            if (config != null) {
                AdsConfigModel adsConfig = config.getAdsConfig();
                if (adsConfig != null) {
                    frequencies = adsConfig.getTvFrequency();
                } else {
                    frequencies = null;
                }
            } else {
                frequencies = null;
            }
        } else if (config != null) {
            AdsConfigModel adsConfig = config.getAdsConfig();
            if (adsConfig != null) {
                frequencies = adsConfig.getMobileFrequency();
            } else {
                frequencies = null;
            }
        } else {
            frequencies = null;
        }
        return (frequencies != null ? (Integer) frequencies.get(PreferencesManager.Companion.getInstance().getCountryCode()) : frequency) != null;
    }

    @Override
    public void setLastVideoId(String videoId) {
        PreferencesManager.Companion.getInstance().setLastVideoId(videoId);
    }

    @Override
    public boolean isTrialActive() {
        return PreferencesManager.Companion.getInstance().isRandomize();
    }

    /**
     * Has no members besides its private constructor; the only instance is the static Companion
     * field.
     */
    public static final class Companion {
        private Companion() {}
    }
}
