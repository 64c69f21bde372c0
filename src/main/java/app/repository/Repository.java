/*
 * Declares the single facade the app uses for videos, downloads, ads, subscriptions, trial,
 * language and settings. RepositoryImpl implements it on top of a remote source, a local store and
 * the purchase store. Most members are queries or setters of stored state. The load and sync
 * members reach the network, and the VAST URL members build ad request URLs for one video. The
 * nested DefaultImpls forwards calls where trailing arguments were left out.
 */
package app.repository;

import java.util.List;

import net.syvonix.loolookids.data.remote.VideoDownloadService;
import net.syvonix.loolookids.model.AppVideosFeed;
import net.syvonix.loolookids.model.DiskSpace;
import net.syvonix.loolookids.model.MonetizationType;
import net.syvonix.loolookids.model.SubscriptionsIDModel;
import net.syvonix.loolookids.model.Video;
import net.syvonix.loolookids.model.VideoItem;
import net.syvonix.loolookids.model.config.AppConfigModel;
import net.syvonix.loolookids.model.config.AppLanguageModel;
import net.syvonix.loolookids.model.config.UIAdConfig;

public interface Repository {
   boolean isTrialActive();

   void setTrialActive(boolean active);

   DiskSpace getDiskSpace();

   String getLastVideoId();

   void cacheVideo(Video video, VideoDownloadService service);

   boolean deleteVideo(Video video);

   void clearCache();

   boolean isVideoCached(Video video);

   /**
    * RepositoryImpl answers this from the same local flag that setLock writes.
    */
   boolean isFirstRun();

   void setSelectedIndex(int index);

   /**
    * In RepositoryImpl, this is false whenever isAdsEnabled is false.
    */
   boolean isAdRefreshDue();

   boolean isMonetized();

   /**
    * RepositoryImpl returns the locally stored feed, which stays the old one when the fetched feed
    * is empty.
    */
   AppVideosFeed loadVideosFeed(AppLanguageModel selectedLanguage);

   AppConfigModel loadAppConfig();

   UIAdConfig getUiAdConfig();

   AppVideosFeed getCachedFeed();

   String getMobileAdVastUrl(Video video, String sessionId);

   /**
    * In RepositoryImpl this never returns null, because a missing URL becomes an empty string.
    */
   String getMobileAdVastUrlOrEmpty(Video video, String sessionId);

   void setSelectedLanguage(AppLanguageModel language);

   boolean isAdsSupported();

   String getTvAdVastUrl(Video video, String sessionId);

   /**
    * RepositoryImpl fetches from the remote source on every call and stores the feed only when it
    * has videos for that language.
    */
   boolean hasVideosForLanguage(AppLanguageModel selectedLanguage);

   SubscriptionsIDModel getSubscriptionIds();

   Long getLatestPurchaseDate();

   void checkAutoEnableAds();

   VideoItem toVideoItem(Video video);

   boolean isAutoPlay();

   MonetizationType getMonetizationType();

   void clearUserData();

   String getLocalThumbnailPath(Video video);

   AppVideosFeed getVideosFeed();

   void incrementViewCount();

   boolean hasPendingPurchase();

   /**
    * RepositoryImpl also schedules the next ad refresh one ad interval from now.
    */
   void recordAdShown(boolean shown);

   void refreshSubscriptions();

   String getPublisherId();

   void setAdsMuted(boolean muted);

   void resetAdCounter();

   void setRandomize(boolean enabled);

   boolean isOfflineModeEnabled();

   void saveReviewDate();

   void renewSessionId();

   /**
    * In RepositoryImpl, expired means the local plan-expired flag is set while the purchase status
    * still counts as active.
    */
   boolean isSubscriptionExpired();

   void setLock(boolean enabled);

   List<String> getRelatedVideoIds(String videoId);

   void resetPlayback();

   void setAutoRenew(boolean enabled);

   List<String> getDownloadedVideoIds();

   void clearDownloads();

   boolean isAdsEnabled();

   void setOfflineMode(boolean enabled);

   AppConfigModel getCachedAppConfig();

   void resetSettings();

   AppLanguageModel getSelectedLanguage();

   boolean isPremiumUser();

   void setLastVideoId(String videoId);

   void syncPurchases();

   void syncUserData();

   boolean isSubscribed();

   boolean isPurchaseRestored();

   /**
    * Whether the user already confirmed a language switch, so the confirm question is not asked again.
    */
   boolean hasConfirmedLanguageChange();

   /**
    * Static forwarders for calls that leave out the second argument. Mask bit value 2 marks that
    * argument as left out, and it is then replaced by null. For example, getMobileAdVastUrl(r, v,
    * "s", 2, null) calls r.getMobileAdVastUrl(v, null), while mask 0 passes "s" through.
    */
   public static final class DefaultImpls {
      public static void cacheVideo(Repository repository, Video video, VideoDownloadService service, int mask, Object superCall) {
         // Any non-null superCall is refused with UnsupportedOperationException before anything is
         // forwarded.
         if (superCall != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: downloadVideo");
         } else {
            if ((mask & 2) != 0) {
               service = null;
            }

            repository.cacheVideo(video, service);
         }
      }

      public static String getMobileAdVastUrl(Repository repository, Video video, String sessionId, int mask, Object superCall) {
         if (superCall != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getMobileAdVastUrl");
         } else {
            if ((mask & 2) != 0) {
               sessionId = null;
            }

            return repository.getMobileAdVastUrl(video, sessionId);
         }
      }

      public static String getTvAdVastUrl(Repository repository, Video video, String sessionId, int mask, Object superCall) {
         if (superCall != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getTVAdVastUrl");
         } else {
            if ((mask & 2) != 0) {
               sessionId = null;
            }

            return repository.getTvAdVastUrl(video, sessionId);
         }
      }
   }
}
