/*
 * Drives a video player screen over a fixed playlist: it tracks the current position, repeat,
 * shuffle and a screen lock, and tells the view what to show through PlayerViewActions. Navigation
 * calls compute a candidate position and stop free users past the first three videos with the
 * premium dialog. Otherwise they hand the video and its view item to startPlayback, which makes
 * the ad decision on the IO executor and posts the playVideo call back to the main-thread handler.
 * Repository writes such as caching, deleting or remembering the last video are likewise pushed
 * onto that executor. buildCastQueue turns the same playlist into Cast queue items with optional
 * pre-roll ad breaks, and the emoji helpers keep the effects of the most recently built item for
 * randomEffectText.
 */
package net.syvonix.loolookids.ui.player;

import com.google.android.gms.cast.AdBreakInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.VastAdsRequest;

import androidx.emoji2.text.EmojiCompat;
import androidx.emoji2.text.EmojiSpan;

import com.google.android.gms.common.images.WebImage;

import kotlin.random.Random;

import app.repository.IoExecutors;
import app.repository.Repository;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.Spanned;

import kotlin.collections.CollectionsKt;

import com.google.android.gms.cast.AdBreakClipInfo;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaQueueItem;

import effects.EffectText;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;

import net.syvonix.loolookids.LooLooApplication;
import net.syvonix.loolookids.model.Video;
import net.syvonix.loolookids.model.VideoItem;
import net.syvonix.loolookids.model.config.UIAdConfig;

import app.cast.CastQueue;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;

public final class VideoPlayerPresenter implements PlayerView {
    private final List<Video> videos;
    private final Repository repository;
    private final PlayerViewActions view;
    // Playback order used in shuffle mode, built on first use.
    private final Lazy queueCache;
    /**
     * Emoji-processed effects of the last item built by itemAt; null when that video has none or
     * processing failed.
     */
    private Spanned effectText;
    /**
     * EmojiSpans found in effectText; kept as an empty array rather than null so randomEffectText
     * can test its length.
     */
    private EmojiSpan[] effectSpans;
    /**
     * Bound to the main looper, so view calls made after background work run on the main thread.
     */
    private final Handler handler;
    /**
     * When set, nextIndex keeps the current position, so next and previous replay the same video.
     */
    private boolean repeat;
    /**
     * Only has an effect for premium users, in nextIndex and buildCastQueue.
     */
    private boolean shuffle;
    private boolean locked;
    /**
     * Set by a press on the lock while locked; the matching release then unlocks.
     */
    private boolean unlockArmed;
    /**
     * Position in videos, not in the shuffled queue, even in shuffle mode; onJumpTo stores its
     * argument as given.
     */
    private int currentIndex;
    /**
     * Fixed at construction from isPurchaseRestored; when true, lock does nothing and the lock
     * button is removed.
     */
    private final boolean lockDisabled;

    /**
     * The start position comes from the repository's remembered video id first and falls back to
     * lastPlayingVideo only when none is stored; with neither, playback starts at 0.
     */
    public VideoPlayerPresenter(List<Video> videos, String lastPlayingVideo, Repository repository, PlayerViewActions view) {
        Intrinsics.checkNotNullParameter(videos, "videos");
        Intrinsics.checkNotNullParameter(repository, "repository");
        Intrinsics.checkNotNullParameter(view, "view");
        this.videos = videos;
        this.repository = repository;
        this.view = view;
        this.queueCache = LazyKt.lazy((new Function0() {
            @Override
            public final List invoke() {
                return CollectionsKt.shuffled((Iterable) VideoPlayerPresenter.getVideos(VideoPlayerPresenter.this));
            }
        }));
        this.effectSpans = new EmojiSpan[0];
        this.handler = new Handler(Looper.getMainLooper());
        boolean isSubscribed = repository.isPurchaseRestored();
        this.lockDisabled = isSubscribed;
        // The lock engages by itself only on a first run without a restored purchase.
        this.locked = (isSubscribed ^ true) && repository.isFirstRun();
        view.updateVideosList(videos);
        int startingIndex;
        String cachedVideo = repository.getLastVideoId();
        if (cachedVideo == null) {
            if (lastPlayingVideo == null) {
                this.currentIndex = 0;
                boolean shouldLock = this.locked;
                if (shouldLock) {
                    this.lock();
                }

                if (this.lockDisabled) {
                    view.removeLockButton();
                }
                // Early return skips the search, so the lock and lock-button steps are repeated
                // here to end both paths alike.
                return;
            }
            int index = 0;
            Iterator<Video> iterator2 = videos.iterator();
            while (true) {
                if (iterator2.hasNext()) {
                    Video video = iterator2.next();
                    if (Intrinsics.areEqual(video.getIdentifier(), lastPlayingVideo)) {
                        startingIndex = index;
                        break;
                    }
                    ++index;
                    continue;
                }
                // -1 when the remembered video is not in the list
                startingIndex = -1;
                break;
            }
        } else {
            int index = 0;
            Iterator<Video> iterator = videos.iterator();
            while (true) {
                if (iterator.hasNext()) {
                    Video video = iterator.next();
                    if (Intrinsics.areEqual(video.getIdentifier(), cachedVideo)) {
                        startingIndex = index;
                        break;
                    }
                    ++index;
                    continue;
                }
                startingIndex = -1;
                break;
            }
        }
        // This can be -1. currentVideo and currentItem then yield null for it, and the shuffle
        // lookups, which go through currentVideo, start from queue slot 0.
        this.currentIndex = startingIndex;
        boolean shouldLock = this.locked;
        if (shouldLock) {
            this.lock();
        }

        if (this.lockDisabled) {
            view.removeLockButton();
        }
    }

    /**
     * Static accessor the lazy shuffle lambda uses to read videos.
     */
    public static final List getVideos(VideoPlayerPresenter presenter) {
        return presenter.videos;
    }

    /**
     * Builds Cast media info with title, thumbnail and the video identifier under the custom
     * castVideoId key; the duration is multiplied by 1000 because Cast takes stream duration in
     * milliseconds, so a duration of 90 becomes 90000.
     */
    private final MediaInfo.Builder buildMediaInfo(Video video) {
        MediaMetadata metaData = new MediaMetadata(1);
        metaData.putString("com.google.android.gms.cast.metadata.TITLE", video.getTitle());
        metaData.addImage(new WebImage(Uri.parse(video.getThumbnailUrl())));
        metaData.putString("castVideoId", video.getIdentifier());
        MediaInfo.Builder builder = (new MediaInfo.Builder(video.getVideoCastUrl())).setStreamType(1).setContentType("video/mp4").setMetadata(metaData).setStreamDuration((long)video.getContent().getDuration() * 1000L);
        Intrinsics.checkNotNullExpressionValue(builder, "setStreamDuration(...)");
        return builder;
    }

    /**
     * Returns a position in videos. Repeat wins over shuffle, and shuffle applies only to premium
     * users; otherwise the index wraps, e.g. with 5 videos forward from 4 gives 0 and backward
     * from 0 gives (0+5-1)%5 = 4. videos.size() is the modulus, so the list must not be empty.
     */
    private final int nextIndex(boolean forward) {
        if (this.repeat) {
            return this.currentIndex;
        }
        boolean premium = this.isPremiumUser();
        if (premium && this.shuffle) {
            // Step through the shuffled order, then map back to the playlist position.
            int currentQPos = this.currentQueueIndex();
            // Adding size before subtracting keeps the backward step non-negative.
            int nextPos = forward ? ((currentQPos + 1) % this.videos.size()) : ((currentQPos + this.videos.size() - 1) % this.videos.size());
            int index = 0;
            int found = -1;
            Iterator<Video> iterator = this.videos.iterator();
            while (iterator.hasNext()) {
                Video video = iterator.next();
                if (Intrinsics.areEqual(this.getQueue().get(nextPos).getIdentifier(), video.getIdentifier())) {
                    found = index;
                    break;
                }
                ++index;
            }
            // A queued video not found in videos maps to position 0.
            return found < 0 ? 0 : found;
        }
        return forward ? ((this.currentIndex + 1) % this.videos.size()) : ((this.currentIndex + this.videos.size() - 1) % this.videos.size());
    }

    /**
     * Locates the current video in the shuffled queue by identifier.
     */
    private final int currentQueueIndex() {
        // No current video when currentIndex is -1, which the constructor leaves when the
        // remembered video is not in the list.
        Video current = this.currentVideo();
        int index = 0;
        int found = -1;
        Iterator<Video> iterator = this.getQueue().iterator();
        while (iterator.hasNext()) {
            Video video = iterator.next();
            if (current != null && Intrinsics.areEqual(current.getIdentifier(), video.getIdentifier())) {
                found = index;
                break;
            }
            ++index;
        }
        // A current video missing from the shuffled queue, or none, is treated as queue slot 0.
        return found < 0 ? 0 : found;
    }

    /**
     * The first call shuffles videos once; the order then stays fixed for the presenter's life, so
     * turning shuffle off and on again reuses it.
     */
    private final List<Video> getQueue() {
        return (List<Video>)this.queueCache.getValue();
    }

    /**
     * getOrNull gives null for -1 or any out-of-range index instead of throwing.
     */
    private final Video currentVideo() {
        return (Video)CollectionsKt.getOrNull(this.videos, this.currentIndex);
    }

    private final VideoItem currentItem() {
        return this.itemAt(this.currentIndex);
    }

    /**
     * Converts the video through the repository and stamps its playlist position; as a side effect
     * it reloads the emoji effects for that video on non-TV devices, so the effects follow the
     * item built last.
     */
    private final VideoItem itemAt(int position) {
        if (position < 0 || position >= this.videos.size()) {
            return null;
        }
        Video video = this.videos.get(position);
        VideoItem videoItem = this.repository.toVideoItem(video);
        videoItem.setPosition(position);
        if (!LooLooApplication.Companion.isTv()) {
            this.loadEffects(video);
        }

        return videoItem;
    }

    /**
     * Runs on the IO executor: deletes the finished video from the repository and, when cache is
     * set, caches it again.
     */
    private static final void onVideoEndedInBackground(VideoPlayerPresenter this$0, Video video, boolean cache) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullParameter(video, "$video");
        this$0.repository.deleteVideo(video);
        if (cache) {
            Repository.DefaultImpls.cacheVideo(this$0.repository, video, null, 2, null);
        }
    }

    /**
     * The caller evaluates the video and item on its own thread before submitting; only the ad
     * decision runs on the IO executor.
     */
    private final void startPlayback(Video video, VideoItem entry, boolean skipAd, boolean manual) {
        IoExecutors.getExecutor().submit(() -> preparePlayback(skipAd, this, manual, video, entry));
    }

    /**
     * The limit is checked on the candidate index before currentIndex changes, so a blocked step
     * leaves the position as it was; e.g. a free user at index 2 pressing next gets n = 3 and sees
     * the premium dialog. advanceIndex recomputes the same index, which matches because the
     * shuffled queue is fixed.
     */
    private final void advance(boolean forward, boolean skipAd) {
        int n = this.nextIndex(forward);
        boolean premium = this.repository.isMonetized();
        // Without premium only the first three videos play; past them the ad screen is shown.
        if (n >= 3 && !premium) {
            this.view.pauseVideo(true);
            this.view.unlockScreen();
            PlayerViewActions.DefaultImpls.showMenu(this.view, (Long)null, false, 2, (Object)null);
            this.view.seekVideoToStart();
            PlayerViewActions.DefaultImpls.navigateToPremiumDialog(this.view, (String)null, 1, (Object)null);
        } else {
            this.advanceIndex(forward);
            this.startPlayback(this.currentVideo(), this.currentItem(), skipAd, false);
        }
    }

    /**
     * An ad is considered only when skipAd and manual are both false and ads are enabled. It is
     * attached only if isAdRefreshDue, with a TV VAST URL on TV and a mobile one otherwise; every
     * other case plays the item with the default ad argument.
     */
    private static final void preparePlayback(boolean skipAd, VideoPlayerPresenter this$0, boolean manual, Video video, VideoItem entry) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        if (!skipAd && this$0.repository.isAdsEnabled() && !manual) {
            if (this$0.repository.isAdRefreshDue()) {
                if (LooLooApplication.Companion.isTv()) {
                    this$0.handler.post(() -> playWithTvAd(this$0, entry, video));
                    return;
                }
                // The mobile URL is fetched here on the background thread, while the TV URL is
                // fetched inside the posted runnable on the main thread.
                String vastUrl = !skipAd ? Repository.DefaultImpls.getMobileAdVastUrl(this$0.repository, video, (String)null, 2, (Object)null) : null;
                this$0.handler.post(() -> playWithAd(this$0, entry, vastUrl));
                return;
            }
            this$0.handler.post(() -> showItemWithoutAdBreak(this$0, entry));
            return;
        }
        this$0.handler.post(() -> showItemSkippingAd(this$0, entry));
    }

    /**
     * Plays with no ad URL, leaving playVideo's second argument at its default.
     */
    private static final void showItemSkippingAd(VideoPlayerPresenter this$0, VideoItem entry) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        PlayerViewActions.DefaultImpls.playVideo(this$0.view, entry, (String)null, 2, (Object)null);
    }

    private static final void playWithTvAd(VideoPlayerPresenter this$0, VideoItem entry, Video video) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.view.playVideo(entry, Repository.DefaultImpls.getTvAdVastUrl(this$0.repository, video, (String)null, 2, (Object)null));
    }

    private static final void playWithAd(VideoPlayerPresenter this$0, VideoItem entry, String vastUrl) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.view.playVideo(entry, vastUrl);
    }

    private static final void showItemWithoutAdBreak(VideoPlayerPresenter this$0, VideoItem entry) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        PlayerViewActions.DefaultImpls.playVideo(this$0.view, entry, (String)null, 2, (Object)null);
    }

    /**
     * The stored id is cleared right after reading, so it serves as a resume point only once. A
     * resumed video is passed as manual, which sends preparePlayback straight to the no-ad path.
     */
    @Override
    public void start() {
        String cachedVideo = this.repository.getLastVideoId();
        this.repository.setLastVideoId((String)null);
        this.startPlayback(this.currentVideo(), this.currentItem(), false, cachedVideo != null);
    }

    @Override
    public void hideSystemUi() {
        // Counts a view each time the system UI is hidden.
        this.repository.incrementViewCount();
    }

    /**
     * Subscribed users get the video cached in the background; for others, playback stops and the
     * premium dialog opens, posted back to the main thread.
     */
    @Override
    public void onVideoClick(Video video) {
        Intrinsics.checkNotNullParameter(video, "video");
        IoExecutors.getExecutor().submit(() -> onVideoClickInBackground(VideoPlayerPresenter.this, video));
    }

    private static final void onVideoClickInBackground(VideoPlayerPresenter this$0, Video video) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullParameter(video, "$video");
        boolean isSubscribed = this$0.repository.isSubscribed();
        if (isSubscribed) {
            Repository.DefaultImpls.cacheVideo(this$0.repository, video, null, 2, null);
        } else {
            this$0.handler.post(() -> stopForAd(this$0));
        }
    }

    /**
     * Unlike the blocked path in advance, this neither unlocks the screen nor seeks to the start.
     */
    private static final void stopForAd(VideoPlayerPresenter this$0) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.view.pauseVideo(true);
        PlayerViewActions.DefaultImpls.showMenu(this$0.view, (Long)null, false, 2, (Object)null);
        PlayerViewActions.DefaultImpls.navigateToPremiumDialog(this$0.view, (String)null, 1, (Object)null);
    }

    /**
     * The video is read on the calling thread before submission, so a later change to currentIndex
     * cannot change which video is deleted.
     */
    @Override
    public void onVideoEnded(boolean cache) {
        // Guards against an index out of range, such as the -1 that the constructor leaves for a
        // remembered video that is not in the list.
        if (this.currentIndex >= 0 && this.currentIndex < this.videos.size()) {
            Video video = this.videos.get(this.currentIndex);
            IoExecutors.getExecutor().submit(() -> onVideoEndedInBackground(VideoPlayerPresenter.this, video, cache));
        }
    }

    /**
     * With skipAd false and ads supported, the jump never happens: the cache is cleared and the
     * premium dialog receives the target position as a string, e.g. "4". Otherwise free users are
     * limited to positions 0 to 2, and an allowed jump plays with skipAd and manual both false, so
     * preparePlayback may still attach an ad.
     */
    @Override
    public void onJumpTo(int position, boolean skipAd) {
        if (!skipAd && this.repository.isAdsSupported()) {
            this.repository.clearCache();
            this.view.pauseVideo(true);
            PlayerViewActions.DefaultImpls.showMenu(this.view, (Long)null, false, 2, (Object)null);
            this.view.unlockScreen();
            this.view.navigateToPremiumDialog(String.valueOf(position));
        } else {
            boolean isPremium = this.repository.isMonetized();
            if (position >= 3 && !isPremium) {
                this.view.pauseVideo(true);
                PlayerViewActions.DefaultImpls.showMenu(this.view, (Long)null, false, 2, (Object)null);
                this.view.unlockScreen();
                PlayerViewActions.DefaultImpls.navigateToPremiumDialog(this.view, (String)null, 1, (Object)null);
            } else {
                this.currentIndex = position;
                this.startPlayback(this.currentVideo(), this.currentItem(), false, false);
            }
        }
    }

    @Override
    public void toggleFullscreen() {
        // Reports an ad as shown before hiding the menu; on TV the menu is left alone.
        this.repository.recordAdShown(true);
        if (!LooLooApplication.Companion.isTv()) {
            this.view.hideMenu();
        }
    }

    /**
     * Only flips the flag and redraws. The current position is kept, and nextIndex uses the
     * shuffled order from the next step on, for premium users only.
     */
    @Override
    public void toggleShuffle() {
        boolean shuffled = this.shuffle ^= true;
        this.view.drawShuffleButton(shuffled);
    }

    @Override
    public void toggleRepeat() {
        boolean repeating = this.repeat ^= true;
        this.view.drawRepeatButton(repeating);
    }

    /**
     * Ignored entirely when lockDisabled. Clearing unlockArmed means a fresh press is needed
     * before the next unlock.
     */
    @Override
    public void lock() {
        if (!this.lockDisabled) {
            this.locked = true;
            this.unlockArmed = false;
            this.view.hideMenu();
            this.view.lockScreen();
        }

    }

    @Override
    public void unlock() {
        // Unlocks whether or not the screen was locked, and disarms any pending hold.
        this.locked = false;
        this.view.hideLock();
        PlayerViewActions.DefaultImpls.showMenu(this.view, 5000L, false, 2, (Object)null);
        this.view.unlockScreen();
        this.unlockArmed = false;
    }

    // The first press arms the unlock, releasing afterwards unlocks.
    @Override
    public void onLockHold(boolean down) {
        if (this.locked) {
            if (down && !this.unlockArmed) {
                this.unlockArmed = true;
            } else {
                // Any other combination, a repeated press while armed or a release while not
                // armed, is ignored.
                if (down || !this.unlockArmed) {
                    return;
                }

                this.unlock();
            }

        }
    }

    @Override
    public boolean isLocked() {
        return this.locked;
    }

    @Override
    public boolean isUnlocked() {
        return (this.locked ^ true);
    }

    /**
     * Premium here means isMonetized, which gates shuffle and the three-video limit; isSubscribed
     * below asks a different repository method.
     */
    public boolean isPremiumUser() {
        boolean premiumUser = this.repository.isMonetized();
        return premiumUser;
    }

    @Override
    public boolean isSubscribed() {
        return this.repository.isSubscribed();
    }

    /**
     * Free users get only the first three videos in playlist order, whether or not shuffle is on;
     * premium users get all videos, shuffled when shuffle is on. The result carries the start
     * slot, repeat flag and premium flag.
     */
    @Override
    public CastQueue buildCastQueue() {
        List selected;
        boolean premium = this.repository.isMonetized();
        UIAdConfig config = this.repository.getUiAdConfig();
        if (!this.shuffle && premium) {
            selected = this.videos;
        } else if (!this.shuffle && !premium) {
            selected = CollectionsKt.take((Iterable) this.videos, 3);
        } else if (this.shuffle && premium) {
            selected = this.getQueue();
        } else {
            selected = CollectionsKt.take((Iterable) this.videos, 3);
        }

        List queue = new ArrayList();
        long nextAdTime = config.getAdsFrequency();
        int adStartIndex = config.getAdStartIndex();
        // A start index of 0 is raised to 1, so in index mode the first queued video never gets an
        // ad.
        if (adStartIndex == 0) {
            adStartIndex = 1;
        }

        String publisherId = this.repository.isAdsEnabled() ? this.repository.getPublisherId() : null;
        Iterator iterator = selected.iterator();
        int i = 0;
        long totalDuration = 0L;
        while (iterator.hasNext()) {
            int index = i++;
            // Guards the int counter against overflow past Integer.MAX_VALUE.
            if (index < 0) {
                CollectionsKt.throwIndexOverflow();
            }

            Video vid = (Video)iterator.next();
            MediaInfo.Builder mediaInfo = this.buildMediaInfo(vid);
            if (this.repository.isAdsEnabled()) {
                // Ads are placed either by elapsed duration or by position in the queue.
                boolean addAds;
                // totalDuration sums only earlier videos, and the test is strict. E.g. with
                // frequency 600 and each video 300, indices 0 to 2 see totals 0, 300 and 600 and
                // get no ad; index 3 sees 900, gets an ad and moves nextAdTime to 1500; index 6
                // sees 1800 and gets the next one.
                if (config.getTimeBased()) {
                    if (totalDuration > nextAdTime) {
                        nextAdTime = config.getAdsFrequency() + totalDuration;
                        addAds = true;
                    } else {
                        addAds = false;
                    }
                } else {
                    // Index mode puts an ad at adStartIndex and then every frequency items after
                    // it; e.g. start 1 and frequency 3 give ads at 1, 4 and 7.
                    if (index != adStartIndex) {
                        if (index > adStartIndex && index % config.getAdsFrequency() == adStartIndex % config.getAdsFrequency()) {
                            addAds = true;
                        } else {
                            addAds = false;
                        }
                    } else {
                        addAds = true;
                    }
                }

                if (addAds) {
                    String[] clipIds = new String[1];
                    // The clip id is the current time in milliseconds, and the same array becomes
                    // the break's clip list, so the break refers to this clip.
                    String adId = clipIds[0] = String.valueOf(new Date().getTime());
                    String adTagUrl = this.repository.getMobileAdVastUrlOrEmpty(vid, publisherId);
                    AdBreakClipInfo adBreakClip = (new AdBreakClipInfo.Builder(adId)).setWhenSkippableInMs(-1L).setVastAdsRequest((new VastAdsRequest.Builder()).setAdTagUrl(adTagUrl).build()).build();
                    Intrinsics.checkNotNullExpressionValue(adBreakClip, "build(...)");
                    // The break sits at playback position 0, so the ad plays before this video's
                    // content; every break carries the id "1".
                    AdBreakInfo adBreakInfo = (new AdBreakInfo.Builder(0L)).setBreakClipIds(clipIds).setId("1").setIsWatched(false).build();
                    Intrinsics.checkNotNullExpressionValue(adBreakInfo, "build(...)");
                    mediaInfo.setAdBreakClips(CollectionsKt.listOf(adBreakClip)).setAdBreaks(CollectionsKt.listOf(adBreakInfo));
                }
            }

            MediaInfo info = mediaInfo.build();
            Intrinsics.checkNotNullExpressionValue(info, "build(...)");
            MediaQueueItem queueItem = (new MediaQueueItem.Builder(info)).build();
            Intrinsics.checkNotNullExpressionValue(queueItem, "build(...)");
            queue.add(queueItem);
            // Added after the ad decision, so a video's own length only affects later items.
            totalDuration += (long)vid.getContent().getDuration();
        }

        // In premium shuffle mode the start is the current video's slot in the shuffled queue;
        // otherwise it is its playlist index.
        int startIndex = this.shuffle && premium ? this.currentQueueIndex() : this.currentIndex;
        return new CastQueue(queue, startIndex, this.repeat, premium);
    }

    @Override
    public void rememberVideoId(String videoId) {
        Intrinsics.checkNotNullParameter(videoId, "videoId");
        // Stored on the IO executor; the constructor and start read it back as the preferred
        // resume point.
        IoExecutors.getExecutor().submit(() -> storeVideoId(VideoPlayerPresenter.this, videoId));
    }

    private static final void storeVideoId(VideoPlayerPresenter this$0, String videoId) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullParameter(videoId, "$videoId");
        this$0.repository.setLastVideoId(videoId);
    }

    @Override
    public void onNext(boolean skipAd) {
        this.advance(true, skipAd);
    }

    @Override
    public void onPrevious(boolean skipAd) {
        this.advance(false, skipAd);
    }

    @Override
    public void onSkipAhead(boolean skipAd) {
        // Behaves exactly like onNext.
        this.advance(true, skipAd);
    }

    /**
     * Resets both fields first so a video without effects does not keep the previous video's. Any
     * exception from EmojiCompat is printed and leaves the fields empty, and a result that is not
     * Spanned also yields no spans.
     */
    private final void loadEffects(Video video) {
        this.effectText = null;
        this.effectSpans = new EmojiSpan[0];
        if (video.getEffects() != null) {
            try {
                CharSequence effectStr = EmojiCompat.get().process(video.getEffects());
                this.effectText = effectStr instanceof Spanned ? (Spanned)effectStr : null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        Spanned spanned = this.effectText;
        if (spanned != null) {
            Object[] spans = spanned.getSpans(0, spanned.length(), EmojiSpan.class);
            Intrinsics.checkNotNullExpressionValue(spans, "getSpans(...)");
            this.effectSpans = (EmojiSpan[])spans;
        }
    }

    @Override
    public EffectText randomEffectText() {
        EmojiSpan[] spans = this.effectSpans;
        if (spans.length == 0) {
            return null;
        }
        Random.Default random = Random.Default;
        EmojiSpan span = this.effectSpans[random.nextInt(spans.length)];
        Spanned text = this.effectText;
        // loadEffects sets effectText and effectSpans together, so text is non-null whenever spans
        // exist here; the null branches give -1 and a null part.
        int start = text != null ? text.getSpanStart(span) : -1;
        int end = text != null ? text.getSpanEnd(span) : -1;
        CharSequence part = text != null ? text.subSequence(start, end) : null;
        int duration = random.nextInt(40) + 30;
        return new EffectText(part, duration);
    }

    /**
     * Moves currentIndex to nextIndex's result; callers check the premium limit first.
     */
    private final void advanceIndex(boolean forward) {
        this.currentIndex = this.nextIndex(forward);
    }
}
