/*
 * Declares the on-device store behind RepositoryImpl, covering config, the videos feed, downloaded
 * videos and thumbnails, ad counters, trial, purchase and lock flags, and language and session
 * values. It has no code of its own. After a remote fetch, RepositoryImpl saves the result here
 * and then reads the stored copy back, so callers see what this store kept.
 */
package app.repository;

import java.util.List;

import net.syvonix.loolookids.model.AppVideosFeed;
import net.syvonix.loolookids.model.DiskSpace;
import net.syvonix.loolookids.model.Video;
import net.syvonix.loolookids.model.config.AppConfigModel;
import net.syvonix.loolookids.model.config.AppLanguageModel;

public interface LocalDataSource {
   /**
    * RepositoryImpl multiplies this by 1000 to schedule the next refresh time, and adds it to the
    * view count when setting the ad count.
    */
   int getAdIntervalSeconds();

   /**
    * RepositoryImpl treats an ad refresh as due once getViewCount reaches this value, unless a
    * trial has started.
    */
   int getAdLimit();

   String getLastVideoId();

   AppConfigModel getAppConfig();

   AppVideosFeed getCachedFeed();

   void clearCache();

   void clearDownloads();

   void renewSessionId();

   void clearUserData();

   void saveReviewDate();

   /**
    * RepositoryImpl reports this flag as isFirstRun.
    */
   boolean isLock();

   void cacheThumbnail(Video video);

   DiskSpace getDiskSpace();

   List<String> getDownloadedVideoIds();

   long getLastPlayTime();

   String getLocalThumbnailPath(Video video);

   String getLocalVideoPath(Video video);

   /**
    * RepositoryImpl puts this into the VAST token CC_PP_ID, and it is distinct from
    * RepositoryImpl.getPublisherId.
    */
   String getPublisherId();

   String getSelectedLanguageCode();

   /**
    * buildVastUrl uses this only when no session id is given and Firebase returns none.
    */
   String getSessionId();

   long getTrialEndTime();

   AppVideosFeed getVideosFeed();

   int getViewCount();

   boolean hasPendingPurchase();

   boolean hasTrialStarted();

   boolean isAdsEnabled();

   boolean deleteVideo(Video video);

   boolean isPremiumUser();

   boolean isVideoCached(Video video);

   boolean isSubscriptionStatusActive(int status);

   void refreshSubscriptions();

   void resetPlayback();

   void resetSettings();

   /**
    * RepositoryImpl calls this only with a non-empty feed or one that has videos for the language.
    */
   void saveVideosFeed(AppLanguageModel language, AppVideosFeed feed);

   void setAdCount(int count);

   void setAppConfig(AppConfigModel config);

   void setAutoRenew(boolean enabled);

   void setLock(boolean enabled);

   void setLanguageCode(String code);

   void setNextRefreshTime(long time);

   void setRandomize(boolean enabled);

   void setSelectedIndex(int index);

   boolean isTrialActive();

   void setTrialActive(boolean active);

   void setViewCount(int count);

   int getDefaultAdLimit();

   List<String> getRelatedVideoIds(String videoId);

   void setAdsMuted(boolean muted);

   void setOfflineMode(boolean enabled);

   void setLastVideoId(String videoId);

   boolean isOfflineModeEnabled();

   boolean isPlanExpired();

   boolean isPurchaseRestored();

   boolean isAutoPlay();

   boolean isThumbnailCached(Video video);
}
