/*
 * Implements Repository by combining a remote source, a local store, PurchaseStore and the
 * platform and restricted-mode switches. Load methods fetch from the remote source, persist into
 * the local store and return the locally stored value, while most other members pass straight
 * through to the local store. Ad decisions combine the subscription status derived in
 * PurchaseStore with the local ad, trial and view-count state. VAST ad URLs are built by finding
 * the video's playlist in the stored feed, picking the tag for the platform and filling its
 * tokens. Language selection resolves against the cached config and may write the chosen code
 * back.
 */
package app.repository;

import android.content.Context;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;

import com.google.android.gms.tasks.Tasks;

import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import net.syvonix.loolookids.LooLooApplication;
import net.syvonix.loolookids.data.remote.VideoDownloadService;
import net.syvonix.loolookids.model.AppPlaylistFeed;
import net.syvonix.loolookids.model.AppVideosFeed;
import net.syvonix.loolookids.model.DiskSpace;
import net.syvonix.loolookids.model.MonetizationType;
import net.syvonix.loolookids.model.SubscriptionsIDModel;
import net.syvonix.loolookids.model.Video;
import net.syvonix.loolookids.model.VideoItem;
import net.syvonix.loolookids.model.config.AdsConfigModel;
import net.syvonix.loolookids.model.config.AdsVastTags;
import net.syvonix.loolookids.model.config.AppConfigModel;
import net.syvonix.loolookids.model.config.AppLanguageModel;
import net.syvonix.loolookids.model.config.CdnModel;
import net.syvonix.loolookids.model.config.Playlist;
import net.syvonix.loolookids.model.config.SubscriptionAndroid;
import net.syvonix.loolookids.model.config.SubscriptionModel;
import net.syvonix.loolookids.model.config.UIAdConfig;

import app.storage.PreferencesManager;
import app.util.AppExtensionsKt;
import app.util.PlatformInfo;
import app.util.VideoFeedUtils;

public final class RepositoryImpl implements Repository {
   /**
    * Used only to reach Firebase Analytics in getPublisherId.
    */
   private final Context context;
   private final RemoteDataSource remoteSource;
   private final LocalDataSource localSource;

   /**
    * All three collaborators are required, and the Kotlin intrinsics checks reject a null one with
    * an exception.
    */
   public RepositoryImpl(Context context, RemoteDataSource remote, LocalDataSource local) {
      Intrinsics.checkNotNullParameter(context, "context");
      Intrinsics.checkNotNullParameter(remote, "remote");
      Intrinsics.checkNotNullParameter(local, "local");
      this.context = context;
      this.remoteSource = remote;
      this.localSource = local;
   }

   /**
    * Replaces each placeholder token in a VAST tag template with a runtime value, every
    * occurrence, case-sensitively. The language and provider tokens become empty when no language
    * or playlist is known. The timestamp is the current epoch milliseconds, so two calls for the
    * same video give different URLs.
    */
   private final String buildVastUrl(String template, Playlist playlist, String sessionId) {
      String url;
      // Null and empty session ids are treated alike. The fallback order is the Firebase session
      // id from getPublisherId, then the stored session id.
      if (sessionId == null || sessionId.length() == 0) {
         String fallbackId = this.getPublisherId();
         if (fallbackId == null) {
            fallbackId = this.localSource.getSessionId();
         }

         url = StringsKt.replace(template, "CC_SESSION_ID", fallbackId, false);
      } else {
         url = StringsKt.replace(template, "CC_SESSION_ID", sessionId, false);
      }

      url = StringsKt.replace(url, "CC_APP_ID", "YOUR_APP_ID", false);
      url = StringsKt.replace(url, "CC_SHOW", "Sample Show", false);
      // This is the local store's publisher id, not this class's getPublisherId, which returns the
      // Firebase session id.
      url = StringsKt.replace(url, "CC_PP_ID", this.localSource.getPublisherId(), false);
      AppLanguageModel language = this.getSelectedLanguage();
      String code;
      if (language == null || (code = language.getCode()) == null) {
         code = "";
      }

      url = StringsKt.replace(url, "CC_CONTENT_LANGUAGE", code, false);
      String provider;
      if (playlist == null || (provider = playlist.getProvider()) == null) {
         provider = "";
      }

      url = StringsKt.replace(url, "CC_CONTENT_PROVIDER", provider, false);
      url = StringsKt.replace(url, "CC_DEVICE_TYPE", AppExtensionsKt.getDeviceType(), false);
      url = StringsKt.replace(url, "CC_TIMESTAMP", String.valueOf((new Date()).getTime()), false);
      Log.e("VAST_URL", url);
      return url;
   }

   @Override
   public boolean isTrialActive() {
      return this.localSource.isTrialActive();
   }

   @Override
   public void setTrialActive(boolean active) {
      this.localSource.setTrialActive(active);
   }

   @Override
   public DiskSpace getDiskSpace() {
      return this.localSource.getDiskSpace();
   }

   @Override
   public String getLastVideoId() {
      return this.localSource.getLastVideoId();
   }

   @Override
   public boolean deleteVideo(Video video) {
      Intrinsics.checkNotNullParameter(video, "video");
      return this.localSource.deleteVideo(video);
   }

   @Override
   public void clearCache() {
      this.localSource.clearCache();
   }

   @Override
   public boolean isVideoCached(Video video) {
      Intrinsics.checkNotNullParameter(video, "video");
      return this.localSource.isVideoCached(video);
   }

   @Override
   public boolean isFirstRun() {
      return this.localSource.isLock();
   }

   @Override
   public void setSelectedIndex(int index) {
      this.localSource.setSelectedIndex(index);
   }

   @Override
   public boolean isAdRefreshDue() {
      if (this.isAdsEnabled()) {
         if (this.localSource.hasTrialStarted()) {
            return (new Date()).getTime() > this.localSource.getTrialEndTime();
         }

         if (this.localSource.getViewCount() >= this.localSource.getAdLimit()) {
            return true;
         }
      }

      return false;
   }

   @Override
   public boolean isMonetized() {
      return this.isSubscribed() || this.isAdsEnabled();
   }

   @Override
   public void cacheVideo(Video video, VideoDownloadService service) {
      Intrinsics.checkNotNullParameter(video, "video");
      if (!this.localSource.isVideoCached(video)) {
         PreferencesManager preferences = PreferencesManager.Companion.getInstance();
         preferences.addHiddenVideo(video);
         AppVideosFeed feed = this.getVideosFeed();
         AppPlaylistFeed playlistFeed;
         Playlist playlist;
         CdnModel cdn;
         // The CDN token comes from the playlist that holds this video in the stored feed. A
         // missing feed, playlist or cdn, or a null token, sends an empty token.
         if (feed == null || (playlistFeed = VideoFeedUtils.findPlaylistWithVideo(feed, video)) == null || (playlist = playlistFeed.getPlaylist()) == null || (cdn = playlist.getCdn()) == null) {
            cdn = null;
         }

         RemoteDataSource remote = this.remoteSource;
         String token;
         if (cdn == null || (token = cdn.getToken()) == null) {
            token = "";
         }

         remote.downloadVideo(video, token, service);
         PreferencesManager.Companion.getInstance().removeHiddenVideo(video);
      } else {
         Log.e("Repository", video.getVideoKey() + " cached");
      }

      if (!this.localSource.isThumbnailCached(video)) {
         this.localSource.cacheThumbnail(video);
      } else {
         Log.e("Repository", video.getVideoKey() + " thumbnail cached");
      }

   }

   @Override
   public AppVideosFeed loadVideosFeed(AppLanguageModel selectedLanguage) {
      Intrinsics.checkNotNullParameter(selectedLanguage, "selectedLanguage");
      AppVideosFeed feed = this.remoteSource.fetchVideosFeed(selectedLanguage);
      if (!feed.isEmpty()) {
         this.localSource.saveVideosFeed(selectedLanguage, feed);
      }

      return this.localSource.getVideosFeed();
   }

   @Override
   public AppConfigModel loadAppConfig() {
      AppConfigModel config = this.remoteSource.fetchAppConfig();
      if (config != null) {
         this.localSource.setAppConfig(config);
      }

      return this.localSource.getAppConfig();
   }

   @Override
   public UIAdConfig getUiAdConfig() {
      return new UIAdConfig(this.localSource.hasTrialStarted(), this.localSource.getDefaultAdLimit(), this.localSource.getAdIntervalSeconds());
   }

   @Override
   public AppVideosFeed getCachedFeed() {
      return this.localSource.getCachedFeed();
   }

   @Override
   public String getMobileAdVastUrlOrEmpty(Video video, String sessionId) {
      // A null sessionId leaves the session to the publisher id or the stored session id.
      String url = this.getMobileAdVastUrl(video, sessionId);
      if (url == null) {
         url = "";
      }

      return url;
   }

   @Override
   public void setSelectedLanguage(AppLanguageModel language) {
      String code;
      if (language != null) {
         code = language.getCode();
      } else {
         code = null;
      }

      this.localSource.setLanguageCode(code);
   }

   @Override
   public boolean isAdsSupported() {
      return LooLooApplication.Companion.isRestrictedMode() ? false : (this.isAdsEnabled() && !this.isSubscribed() ? !this.isLastRefreshToday() : false);
   }

   @Override
   public String getTvAdVastUrl(Video video, String sessionId) {
      AppVideosFeed feed = this.getVideosFeed();
      AppPlaylistFeed playlistFeed;
      Playlist playlist;
      if (feed != null && (playlistFeed = VideoFeedUtils.findPlaylistWithVideo(feed, video)) != null) {
         playlist = playlistFeed.getPlaylist();
      } else {
         playlist = null;
      }

      AdsVastTags adsVastTags;
      if (playlist != null) {
         adsVastTags = playlist.getAdsVastTags();
      } else {
         adsVastTags = null;
      }

      String tagUrl;
      if (PlatformInfo.INSTANCE.isEnabled()) {
         if (adsVastTags != null) {
            tagUrl = adsVastTags.getAndroidTV();
         } else {
            tagUrl = null;
         }
      } else if (adsVastTags != null) {
         tagUrl = adsVastTags.getFireTV();
      } else {
         tagUrl = null;
      }

      if (tagUrl != null) {
         return this.buildVastUrl(tagUrl, playlist, sessionId);
      }

      return null;
   }

   @Override
   public boolean hasVideosForLanguage(AppLanguageModel selectedLanguage) {
      Intrinsics.checkNotNullParameter(selectedLanguage, "selectedLanguage");
      // Always fetches from the remote source, even when a feed is already stored.
      AppVideosFeed feed = this.remoteSource.fetchVideosFeed(selectedLanguage);
      // Saves (feed and language) only a feed with videos for the language, so a failed check keeps what was stored.
      if (!VideoFeedUtils.hasLanguage(feed, selectedLanguage.getCode())) {
         return false;
      }
      this.localSource.saveVideosFeed(selectedLanguage, feed);
      // Checks the stored copy after saving, so the result reflects what the local store actually
      // kept.
      return VideoFeedUtils.hasLanguage(this.localSource.getVideosFeed(), selectedLanguage.getCode());
   }

   @Override
   public SubscriptionsIDModel getSubscriptionIds() {
      if (PlatformInfo.INSTANCE.isEnabled()) {
         AppLanguageModel language = this.getSelectedLanguage();
         SubscriptionAndroid subscriptionAndroid = null;
         if (language != null) {
            subscriptionAndroid = language.getSubscriptionAndroid();
         }

         String id = subscriptionAndroid != null ? subscriptionAndroid.getId() : null;
         String monthlyPlanId = "";
         if (id == null) {
            id = "";
         }

         String planId;
         if (subscriptionAndroid != null) {
            planId = subscriptionAndroid.getYearlyPlanId();
         } else {
            planId = null;
         }

         String yearlyPlanId;
         if (planId == null) {
            yearlyPlanId = "";
         } else {
            yearlyPlanId = planId;
         }

         if (subscriptionAndroid != null) {
            planId = subscriptionAndroid.getMonthlyPlanId();
         } else {
            planId = null;
         }

         if (planId != null) {
            monthlyPlanId = planId;
         }

         return new SubscriptionsIDModel(id, yearlyPlanId, monthlyPlanId);
      } else {
         AppLanguageModel language = this.getSelectedLanguage();
         List<SubscriptionModel> subscriptions;
         if (language != null) {
            subscriptions = language.getSubscriptions();
         } else {
            subscriptions = null;
         }

         String monthlyId;
         if (subscriptions != null) {
            Iterator<SubscriptionModel> iterator = subscriptions.iterator();
            SubscriptionModel monthly;
            while(true) {
               if (!iterator.hasNext()) {
                  monthly = null;
                  break;
               }

               SubscriptionModel candidate = iterator.next();
               if (Intrinsics.areEqual(candidate.getSubscriptionType(), "month")) {
                  monthly = candidate;
                  break;
               }
            }

            if (monthly != null) {
               monthlyId = monthly.getAndroidID();
            } else {
               monthlyId = null;
            }
         } else {
            monthlyId = null;
         }

         String yearlyId;
         if (subscriptions != null) {
            Iterator<SubscriptionModel> iterator = subscriptions.iterator();
            SubscriptionModel yearly;
            while(true) {
               if (!iterator.hasNext()) {
                  yearly = null;
                  break;
               }

               SubscriptionModel candidate = iterator.next();
               if (Intrinsics.areEqual(candidate.getSubscriptionType(), "year")) {
                  yearly = candidate;
                  break;
               }
            }

            if (yearly != null) {
               yearlyId = yearly.getAndroidID();
            } else {
               yearlyId = null;
            }
         } else {
            yearlyId = null;
         }

         String yearlyPlanId;
         if (yearlyId == null) {
            yearlyPlanId = "";
         } else {
            yearlyPlanId = yearlyId;
         }

         String monthlyPlanId;
         if (monthlyId == null) {
            monthlyPlanId = "";
         } else {
            monthlyPlanId = monthlyId;
         }

         return new SubscriptionsIDModel(null, yearlyPlanId, monthlyPlanId);
      }
   }

   @Override
   public String getMobileAdVastUrl(Video video, String sessionId) {
      AppVideosFeed feed = this.getVideosFeed();
      AppPlaylistFeed playlistFeed;
      Playlist playlist;
      if (feed != null && (playlistFeed = VideoFeedUtils.findPlaylistWithVideo(feed, video)) != null) {
         playlist = playlistFeed.getPlaylist();
      } else {
         playlist = null;
      }

      AdsVastTags adsVastTags;
      if (playlist != null) {
         adsVastTags = playlist.getAdsVastTags();
      } else {
         adsVastTags = null;
      }

      String tagUrl;
      if (PlatformInfo.INSTANCE.isEnabled()) {
         if (adsVastTags != null) {
            tagUrl = adsVastTags.getAndroidMobile();
         } else {
            tagUrl = null;
         }
      } else if (adsVastTags != null) {
         tagUrl = adsVastTags.getFireMobile();
      } else {
         tagUrl = null;
      }

      if (tagUrl != null) {
         return this.buildVastUrl(tagUrl, playlist, sessionId);
      }

      return null;
   }

   @Override
   public Long getLatestPurchaseDate() {
      return PurchaseStore.instance.findLatestPurchaseDate();
   }

   @Override
   public void checkAutoEnableAds() {
      if (!LooLooApplication.Companion.isRestrictedMode()) {
         AdsConfigModel adsConfig = null;
         AppConfigModel config = this.getCachedAppConfig();
         if (config != null) {
            adsConfig = config.getAdsConfig();
         }

         boolean autoEnable = false;
         if (adsConfig != null && Intrinsics.areEqual(adsConfig.getMobileAutoEnable(), Boolean.TRUE)) {
            autoEnable = true;
         }

         if (autoEnable && !this.isMonetized() && this.isPremiumUser()) {
            this.setAdsMuted(false);
            this.setAutoRenew(true);
         }
      }

   }

   @Override
   public VideoItem toVideoItem(Video video) {
      Intrinsics.checkNotNullParameter(video, "video");
      // Combines the video's remote URLs with the local file and thumbnail paths from the store.
      // The second VideoItem argument is always 0.
      String videoPath = this.localSource.getLocalVideoPath(video);
      String thumbnailPath = this.localSource.getLocalThumbnailPath(video);
      return new VideoItem(video.getIdentifier(), 0, video.getTitle(), video.getThumbnailUrl(), thumbnailPath, video.getVideoStreamUrl(), videoPath);
   }

   @Override
   public boolean isAutoPlay() {
      return this.localSource.isAutoPlay();
   }

   @Override
   public MonetizationType getMonetizationType() {
      // Subscription takes priority over ads, and isAdsEnabled already returns false for
      // subscribers.
      return this.isSubscribed() ? MonetizationType.subscription : (this.isAdsEnabled() ? MonetizationType.ads : MonetizationType.none);
   }

   @Override
   public void clearUserData() {
      this.localSource.clearUserData();
   }

   @Override
   public String getLocalThumbnailPath(Video video) {
      Intrinsics.checkNotNullParameter(video, "video");
      return this.localSource.getLocalThumbnailPath(video);
   }

   @Override
   public AppVideosFeed getVideosFeed() {
      return this.localSource.getVideosFeed();
   }

   @Override
   public void incrementViewCount() {
      // Reads the stored count and writes it back plus one.
      LocalDataSource local = this.localSource;
      local.setViewCount(local.getViewCount() + 1);
   }

   @Override
   public boolean hasPendingPurchase() {
      return this.localSource.hasPendingPurchase();
   }

   @Override
   public void recordAdShown(boolean shown) {
      LocalDataSource local;
      if (shown) {
         if (!LooLooApplication.Companion.isRestrictedMode()) {
            local = this.localSource;
            local.setAdCount(local.getViewCount() + this.localSource.getAdIntervalSeconds() - 1);
         } else {
            local = this.localSource;
            local.setAdCount(local.getViewCount() + this.localSource.getAdIntervalSeconds() - 1);
         }
      } else {
         local = this.localSource;
         local.setAdCount(local.getViewCount() + this.localSource.getAdIntervalSeconds());
      }

      // The interval is in seconds, so an interval of 30 puts the next refresh 30000 ms after now.
      this.localSource.setNextRefreshTime((new Date()).getTime() + (long)(this.localSource.getAdIntervalSeconds() * 1000));
   }

   @Override
   public void refreshSubscriptions() {
      if (!LooLooApplication.Companion.isRestrictedMode()) {
         this.localSource.refreshSubscriptions();
      }

   }

   @Override
   public String getPublisherId() {
      try {
         Long sessionId = Tasks.await(FirebaseAnalytics.getInstance(this.context).getSessionId());
         String result;
         if (sessionId != null) {
            result = String.valueOf(sessionId);
         } else {
            result = null;
         }

         return result;
      } catch (Exception e) {
         String message = e.getLocalizedMessage();
         if (message == null) {
            message = "None";
         }

         Log.e("VAST_URL", message);
         return null;
      }
   }

   @Override
   public void setAdsMuted(boolean muted) {
      this.localSource.setAdsMuted(muted);
   }

   @Override
   public void resetAdCounter() {
      this.localSource.setViewCount(0);
      LocalDataSource local = this.localSource;
      local.setAdCount(local.getDefaultAdLimit());
      this.localSource.setNextRefreshTime((new Date()).getTime() + (long)(this.localSource.getAdIntervalSeconds() * 1000));
   }

   @Override
   public void setRandomize(boolean enabled) {
      this.localSource.setRandomize(enabled);
   }

   @Override
   public boolean isOfflineModeEnabled() {
      return this.localSource.isOfflineModeEnabled();
   }

   @Override
   public void saveReviewDate() {
      this.localSource.saveReviewDate();
   }

   @Override
   public void renewSessionId() {
      this.localSource.renewSessionId();
   }

   @Override
   public boolean isSubscriptionExpired() {
      return this.localSource.isPlanExpired() && this.isSubscribed();
   }

   public boolean isLastRefreshToday() {
      // Compares the calendar year and day of year of the stored last play time with now, in the
      // default time zone. A stored 0 maps to the epoch date and so reads as not today.
      long lastPlayTime = this.localSource.getLastPlayTime();
      Calendar lastPlay = Calendar.getInstance();
      lastPlay.setTimeInMillis(lastPlayTime);
      Calendar now = Calendar.getInstance();
      // field 6 is Calendar.DAY_OF_YEAR
      return lastPlay.get(Calendar.YEAR) == now.get(Calendar.YEAR) && lastPlay.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
   }

   @Override
   public void setLock(boolean enabled) {
      this.localSource.setLock(enabled);
   }

   @Override
   public List<String> getRelatedVideoIds(String videoId) {
      Intrinsics.checkNotNullParameter(videoId, "videoId");
      return this.localSource.getRelatedVideoIds(videoId);
   }

   @Override
   public void resetPlayback() {
      this.localSource.resetPlayback();
   }

   @Override
   public void setAutoRenew(boolean enabled) {
      // Enabling resets the ad counter before the flag is stored, while disabling only stores the
      // flag.
      if (enabled) {
         this.resetAdCounter();
      }

      this.localSource.setAutoRenew(enabled);
   }

   @Override
   public List<String> getDownloadedVideoIds() {
      return this.localSource.getDownloadedVideoIds();
   }

   @Override
   public void clearDownloads() {
      this.localSource.clearDownloads();
   }

   @Override
   public boolean isAdsEnabled() {
      // Never true for subscribers. Otherwise it is true when the local ads flag is set, or in
      // restricted mode when the local store reports a premium user.
      if (!this.isSubscribed()) {
         if (this.localSource.isAdsEnabled() || LooLooApplication.Companion.isRestrictedMode() && this.localSource.isPremiumUser()) {
            return true;
         }
      }

      return false;
   }

   @Override
   public void setOfflineMode(boolean enabled) {
      this.localSource.setOfflineMode(enabled);
   }

   @Override
   public AppConfigModel getCachedAppConfig() {
      return this.localSource.getAppConfig();
   }

   @Override
   public void resetSettings() {
      this.localSource.resetSettings();
   }

   @Override
   public AppLanguageModel getSelectedLanguage() {
      // Returns null when there is no cached config or it lists no languages. Otherwise the result
      // is the config language whose code equals the stored or derived code, or null when none
      // matches. For example, no stored code, a device language of "de" and languages en and de
      // picks de and stores "de".
      AppConfigModel config = this.getCachedAppConfig();
      String code = this.localSource.getSelectedLanguageCode();
      List<AppLanguageModel> languages;
      if (config != null) {
         languages = config.getLanguages();
      } else {
         languages = null;
      }

      Collection<AppLanguageModel> languageCollection = languages;
      if (languageCollection != null && !languageCollection.isEmpty()) {
         if (config != null) {
            languages = config.getLanguages();
         } else {
            languages = null;
         }

         if (languages != null && languages.size() == 1) {
            // A single configured language overrides any stored code and is written back on every
            // call.
            this.setSelectedLanguage(CollectionsKt.first(config.getLanguages()));
            CollectionsKt.first(config.getLanguages()).getCode();
            return CollectionsKt.first(config.getLanguages());
         }

         if (code == null) {
            // Only exact, case-sensitive equality with the device locale's language code counts as
            // a match.
            String deviceLanguage = Locale.getDefault().getLanguage();
            if (config != null) {
               languages = config.getLanguages();
            } else {
               languages = null;
            }

            if (languages != null) {
               Iterator<AppLanguageModel> iterator = languages.iterator();
               AppLanguageModel match;

               while(true) {
                  if (iterator.hasNext()) {
                     match = iterator.next();
                     if (!Intrinsics.areEqual(match.getCode(), deviceLanguage)) {
                        continue;
                     }
                  } else {
                     match = null;
                  }

                  if (match != null) {
                     code = match.getCode();
                  } else {
                     code = null;
                  }
                  break;
               }
            } else {
               code = null;
            }

            // Stores the match, or null when none matched, so the next call repeats the locale
            // lookup when nothing matched.
            this.localSource.setLanguageCode(code);
         }

         if (config != null) {
            languages = config.getLanguages();
         } else {
            languages = null;
         }

         if (languages != null) {
            Iterator<AppLanguageModel> iterator = languages.iterator();
            AppLanguageModel match;

            while(true) {
               if (iterator.hasNext()) {
                  match = iterator.next();
                  if (!Intrinsics.areEqual(match.getCode(), code)) {
                     continue;
                  }
               } else {
                  match = null;
               }

               return match;
            }
         } else {
            return null;
         }
      } else {
         return null;
      }
   }

   @Override
   public boolean isPremiumUser() {
      return this.localSource.isPremiumUser();
   }

   @Override
   public void setLastVideoId(String videoId) {
      this.localSource.setLastVideoId(videoId);
   }

   @Override
   public void syncPurchases() {
      // Syncs with the remote source only outside restricted mode and only when the subscription
      // counts as expired, meaning the plan-expired flag is set and the status is active.
      if (!LooLooApplication.Companion.isRestrictedMode() && this.isSubscriptionExpired() && this.isSubscribed()) {
         this.remoteSource.syncPurchases();
      }

   }

   @Override
   public void syncUserData() {
      this.remoteSource.syncUserData();
   }

   @Override
   public boolean isSubscribed() {
      // Derived from the purchase list in preferences through PurchaseStore, while the local store
      // decides which status codes count as active.
      return this.localSource.isSubscriptionStatusActive(PurchaseStore.instance.getSubscriptionStatus().getStatus());
   }

   @Override
   public boolean isPurchaseRestored() {
      return this.localSource.isPurchaseRestored();
   }

   /**
    * Nothing records a confirmed switch, so every switch of language is confirmed first.
    */
   @Override
   public boolean hasConfirmedLanguageChange() {
      return false;
   }
}
