package app.storage;

import F5.f_2;

import S4.e_2;
import S4.n_2;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.StatFs;
import android.util.Log;

import app.repository.LocalDataSource;
import app.util.VideoFeedUtils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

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

import l5.t_2;

import arrays.l_2;

import net.syvonix.loolookids.LooLooApplication;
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

public final class LocalVideoRepository implements LocalDataSource {
    private static int playCount;
    public static final Companion Companion = new Companion();
    private static int adStep = 1;
    private static long lastAdTime = new Date().getTime();
    private AppVideosFeed videosFeed;
    private boolean configLoaded;
    private boolean videosLoaded;
    private final Context context;
    private final t_2 lock;
    private String sessionId;

    public LocalVideoRepository(Context context) {
        this.context = context;
        lock = t_2.a;
        sessionId = "";
    }

    // Returns the first cached file of the video that exists, treating failing checks as missing.
    private final File findVideoFile(Video video) {
        String videoKey = video.getVideoKey();
        for (File file : CacheFiles.INSTANCE.getVideoFiles(context, videoKey)) {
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

    private final long getVideoSize(Video video) {
        if (isVideoDownloaded(video)) {
            return 0L;
        }
        // Boolean resource selecting HD sizes instead of SD sizes
        if (context.getResources().getBoolean(2131034115)) {
            VideoContentSource source = l_2.u(video.getContent().getVideos());
            if (source != null) {
                Long sizeHD = source.getSizeHD();
                if (sizeHD != null) {
                    return sizeHD;
                }
            }
            return 0L;
        }
        VideoContentSource source = l_2.u(video.getContent().getVideos());
        if (source != null) {
            Long sizeSD = source.getSizeSD();
            if (sizeSD != null) {
                return sizeSD;
            }
        }
        return 0L;
    }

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

    private final File findThumbnailFile(Video video) {
        String thumbnailKey = video.getThumbnailKey();
        for (File file : CacheFiles.INSTANCE.getThumbnailFiles(context, thumbnailKey)) {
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

    private final AppVideosFeed buildVideosFeed(String language) {
        AppConfigModel config = getConfig();
        AppVideosFeed feed = null;
        List<AppLanguageModel> languages;
        AppLanguageModel languageModel = null;
        if (config != null && (languages = config.getLanguages()) != null) {
            for (AppLanguageModel item : languages) {
                if (Objects.equals(item.getCode(), language)) {
                    languageModel = item;
                    break;
                }
            }
        }
        if (languageModel != null) {
            Map<Playlist, VideosFeedApiModel> feeds = new LinkedHashMap<>();
            for (Playlist playlist : languageModel.getPlaylists()) {
                VideosFeedApiModel cachedFeed = AppPreferences.Companion.getInstance().getCachedFeed();
                if (Objects.equals(cachedFeed != null ? cachedFeed.getLanguage() : null, language)) {
                    feeds.put(playlist, cachedFeed);
                    continue;
                }
                feeds.put(playlist, readBaseFeed(playlist.getId(), language));
            }
            List<Playlist> availablePlaylists = new ArrayList<>();
            for (Playlist playlist : languageModel.getPlaylists()) {
                if (feeds.get(playlist) != null) {
                    availablePlaylists.add(playlist);
                }
            }
            List<AppPlaylistFeed> playlistFeeds = new ArrayList<>(l_2.l(availablePlaylists, 10));
            for (Playlist playlist : availablePlaylists) {
                playlistFeeds.add(new AppPlaylistFeed(playlist, feeds.get(playlist)));
            }
            AppPlaylistFeed extraFeed = findPlaylistFeed(playlistFeeds, languageModel.getCode());
            String code = languageModel.getCode();
            List<AppPlaylistFeed> allFeeds = extraFeed != null ? l_2.D(l_2.b(extraFeed), playlistFeeds) : playlistFeeds;
            feed = new AppVideosFeed(code, allFeeds);
        }
        return feed;
    }

    // Reads the bundled feed of the language; the playlist id does not select a different file.
    private final VideosFeedApiModel readBaseFeed(String playlistId, String language) {
        VideosFeedApiModel model = null;
        BufferedReader reader = null;
        try {
            String fileName = String.format("base_feed_%s.json", language);
            reader = new BufferedReader(new InputStreamReader(context.getAssets().open(fileName)));
            model = new e_2().h(reader, VideosFeedApiModel.class);
        } catch (n_2 e) {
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
        return model;
    }

    private final long getAvailableSpace() {
        File file = CacheFiles.INSTANCE.getCacheRoot(context);
        StatFs fs = new StatFs(file.getPath());
        return fs.getBlockSizeLong() * fs.getAvailableBlocksLong();
    }

    @Override
    public boolean isSoundEnabled() {
        return AppPreferences.Companion.getInstance().isSoundEnabled();
    }

    @Override
    public void setSoundEnabled(boolean enabled) {
        AppPreferences.Companion.getInstance().setSoundEnabled(enabled);
    }

    @Override
    public DiskSpace getDiskSpace() {
        return new DiskSpace(getAvailableSpace(), getTotalVideosSize());
    }

    @Override
    public String getPushToken() {
        return AppPreferences.Companion.getInstance().getPushToken();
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
            AppPreferences.Companion.getInstance().setCachedDownloads(null);
            return true;
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
            AppPreferences.Companion.getInstance().setCachedDownloads(null);
            return false;
        }
    }

    @Override
    public void saveLastOpenTime() {
        AppPreferences.Companion.getInstance().setLastOpenTime(new Date().getTime());
    }

    @Override
    public boolean isVideoDownloaded(Video video) {
        return findVideoFile(video) != null;
    }

    @Override
    public boolean isRatingDone() {
        return AppPreferences.Companion.getInstance().isRatingDone();
    }

    @Override
    public void markPromptShown(int type) {
        if (type != 0) {
            if (type != 2) {
                return;
            }
            AppPreferences.Companion.getInstance().markOneTimePromptShown();
            return;
        }
        AppPreferences.Companion.getInstance().markGeneralPromptShown();
    }

    @Override
    public void generateThumbnail(Video video) {
        String videoKey = video.getVideoKey();
        File file = null;
        for (File candidate : CacheFiles.INSTANCE.getVideoFiles(context, videoKey)) {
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
                    CacheFiles cacheFiles = CacheFiles.INSTANCE;
                    cacheFiles.saveBitmap(frameAtTime, cacheFiles.getThumbnailFile(context, video.getThumbnailKey()));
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
    public void setLastAdTime(long time) {
        LocalVideoRepository.lastAdTime = time;
    }

    @Override
    public String getSessionId() {
        return sessionId;
    }

    @Override
    public boolean shouldShowPrompt(int type) {
        return type == 0 || type == 2 && !AppPreferences.Companion.getInstance().isOneTimePromptShown();
    }

    @Override
    public String getVideoPath(Video video) {
        File file = findVideoFile(video);
        if (file != null) {
            return file.getAbsolutePath();
        }
        return null;
    }

    @Override
    public void saveConfig(AppConfigModel config) {
        AppPreferences.Companion.getInstance().setConfig(config);
    }

    // True when every cache directory is missing or has no files.
    @Override
    public boolean isCacheEmpty() {
        for (File dir : CacheFiles.INSTANCE.getCacheDirectories(context)) {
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
    public boolean isThumbnailDownloaded(Video video) {
        return findThumbnailFile(video) != null;
    }

    @Override
    public String getThumbnailUri(Video video) {
        File file = findThumbnailFile(video);
        if (file != null) {
            return "file://" + file.getAbsolutePath();
        }
        return null;
    }

    @Override
    public void changeLanguage(AppLanguageModel language, AppVideosFeed feed) {
        synchronized (lock) {
            AppPreferences preferences = AppPreferences.Companion.getInstance();
            AppPlaylistFeed firstFeed = l_2.u(feed.getFeeds());
            preferences.setCachedFeed(firstFeed != null ? firstFeed.getFeed() : null);
            setLanguage(language.getCode());
            String current = getLanguage();
            AppVideosFeed newFeed = buildVideosFeed(current == null ? "" : current);
            String languageCode = getLanguage();
            if (VideoFeedUtils.isValidForLanguage(newFeed, languageCode == null ? "" : languageCode)) {
                videosFeed = newFeed;
            }
        }
    }

    @Override
    public boolean isTimeBasedAds() {
        AppConfigModel config = getConfig();
        if (config != null) {
            AdsConfigModel adsConfig = config.getAdsConfig();
            if (adsConfig != null) {
                return Objects.equals(adsConfig.getTimeBased(), Boolean.TRUE);
            }
        }
        return false;
    }

    @Override
    public int getAdStep() {
        return adStep;
    }

    @Override
    public int getInitialAdStep() {
        return 1;
    }

    @Override
    public void setAdStep(int step) {
        LocalVideoRepository.adStep = step;
    }

    @Override
    public long getLastAdTime() {
        return lastAdTime;
    }

    @Override
    public void regenerateSessionId() {
        sessionId = UUID.randomUUID().toString();
    }

    @Override
    public void setLanguage(String language) {
        AppPreferences.Companion.getInstance().setLanguage(language);
    }

    @Override
    public boolean isOnboardingCompleted() {
        return AppPreferences.Companion.getInstance().isOnboardingCompleted();
    }

    @Override
    public int getPlayCount() {
        return playCount;
    }

    @Override
    public void loadVideos() {
        synchronized (lock) {
            videosLoaded = true;
            if (!VideoFeedUtils.isValidForLanguage(getVideosFeed(), getLanguage())) {
                String current = getLanguage();
                AppVideosFeed feed = buildVideosFeed(current == null ? "" : current);
                String languageCode = getLanguage();
                if (VideoFeedUtils.isValidForLanguage(feed, languageCode == null ? "" : languageCode)) {
                    videosFeed = feed;
                }
            }
        }
    }

    @Override
    public long getLastSyncTime() {
        return AppPreferences.Companion.getInstance().getLastSyncTime();
    }

    @Override
    public AppVideosFeed getVideosFeed() {
        Log.e("LocalRepository", "Config: " + configLoaded + "  Videos: " + videosLoaded);
        if (!configLoaded) {
            loadConfig();
        }
        if (!videosLoaded) {
            loadVideos();
        }
        Log.e("LocalRepository", "Config: " + configLoaded + "  Videos: " + videosLoaded);
        AppVideosFeed current = videosFeed;
        String language = getLanguage();
        if (VideoFeedUtils.isValidForLanguage(current, language == null ? "" : language)) {
            return current;
        }
        return null;
    }

    @Override
    public AppVideosFeed reloadVideosFeed() {
        AppVideosFeed current;
        synchronized (lock) {
            String language = getLanguage();
            AppVideosFeed feed = buildVideosFeed(language == null ? "" : language);
            String languageCode = getLanguage();
            if (VideoFeedUtils.isValidForLanguage(feed, languageCode == null ? "" : languageCode)) {
                videosFeed = feed;
            }
            current = videosFeed;
        }
        return current;
    }

    @Override
    public boolean hasLastOpenTime() {
        return AppPreferences.Companion.getInstance().getLastOpenTime() > 0L;
    }

    @Override
    public AppConfigModel getConfig() {
        return AppPreferences.Companion.getInstance().getConfig();
    }

    @Override
    public void startCacheCleanup() {
        try {
            Intent intent = new Intent(context, CacheCleanupService.class);
            context.startService(intent);
        } catch (Exception e) {}
    }

    @Override
    public String getInstallationId() {
        AppPreferences.Companion preferences = AppPreferences.Companion;
        String id = preferences.getInstance().getInstallationId();
        if (id == null) {
            id = UUID.randomUUID().toString();
            preferences.getInstance().setInstallationId(id);
        }
        return id;
    }

    @Override
    public void setOnboardingCompleted(boolean completed) {
        AppPreferences.Companion.getInstance().setOnboardingCompleted(completed);
    }

    @Override
    public int getAdFrequency() {
        AppConfigModel config = getConfig();
        boolean isTv = LooLooApplication.Companion.isTvDevice();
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
            Integer frequency = (Integer) frequencies.get(AppPreferences.Companion.getInstance().getAdFrequencyKey());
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
    public void setRatingDone(boolean done) {
        AppPreferences.Companion.getInstance().setRatingDone(done);
    }

    @Override
    public void setPlayCount(int count) {
        LocalVideoRepository.playCount = count;
    }

    @Override
    public void saveLastSyncTime() {
        AppPreferences.Companion.getInstance().setLastSyncTime(new Date().getTime());
    }

    @Override
    public boolean isMusicEnabled() {
        return AppPreferences.Companion.getInstance().isMusicEnabled();
    }

    @Override
    public void setMusicEnabled(boolean enabled) {
        AppPreferences.Companion.getInstance().setMusicEnabled(enabled);
    }

    @Override
    public List<String> addVideoId(String videoId) {
        List<String> list = new ArrayList<>();
        list.addAll(getVideoIds());
        list.add(videoId);
        AppPreferences.Companion.getInstance().setVideoIds(list);
        return list;
    }

    @Override
    public void clearVideoIds() {
        AppPreferences.Companion.getInstance().setVideoIds(l_2.f());
    }

    @Override
    public void setNotificationsEnabled(boolean enabled) {
        AppPreferences.Companion.getInstance().setNotificationsEnabled(enabled);
    }

    @Override
    public List<String> getVideoIds() {
        Iterable<String> storedIds = AppPreferences.Companion.getInstance().getVideoIds();
        List<String> list = new ArrayList<>();
        for (String id : storedIds) {
            if (!f_2.n(id)) {
                list.add(id);
            }
        }
        return list;
    }

    @Override
    public void deleteAllDownloads() {
        for (File dir : CacheFiles.INSTANCE.getCacheDirectories(context)) {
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
        AppPreferences.Companion.getInstance().setCachedDownloads(null);
    }

    @Override
    public boolean isSubscribed() {
        return AppPreferences.Companion.getInstance().isSubscribed();
    }

    @Override
    public void setSubscribed(boolean subscribed) {
        AppPreferences.Companion.getInstance().setSubscribed(subscribed);
    }

    // Loads the bundled configuration when none has been stored yet.
    @Override
    public void loadConfig() {
        configLoaded = true;
        if (getConfig() == null) {
            AppConfigModel model = null;
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new InputStreamReader(context.getAssets().open("base_config.json")));
                SingleConfigApiModel apiModel = new e_2().h(reader, SingleConfigApiModel.class);
                if (apiModel != null) {
                    model = AppConfigModelKt.toAppConfigModel(apiModel);
                }
                if (model != null) {
                    saveConfig(model);
                }
            } catch (n_2 e) {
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
    public String getLanguage() {
        return AppPreferences.Companion.getInstance().getLanguage();
    }

    @Override
    public boolean hasAdFrequency() {
        if (isSubscribed()) {
            return true;
        }
        AppConfigModel config = getConfig();
        boolean isTv = LooLooApplication.Companion.isTvDevice();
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
        return (frequencies != null ? (Integer) frequencies.get(AppPreferences.Companion.getInstance().getAdFrequencyKey()) : frequency) != null;
    }

    @Override
    public void setPushToken(String token) {
        AppPreferences.Companion.getInstance().setPushToken(token);
    }

    @Override
    public boolean isNotificationsEnabled() {
        return AppPreferences.Companion.getInstance().isNotificationsEnabled();
    }

    public static final class Companion {
        private Companion() {}
    }
}
