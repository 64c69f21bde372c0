/*
 * Plays a list of videos full screen on a TV with an ExoPlayer that can insert IMA ads, and drives
 * an animated overlay menu (title, three buttons, a horizontal episode list) from remote keys.
 * onCreate builds the player and list before the presenter, which then drives the screen through
 * the PlayerViewActions callbacks (playVideo, showMenu, hideMenu, the draw methods) while player
 * listeners report state, errors and video size back. The menu counts as visible only when the
 * title's alpha is exactly 1, and one Timer at a time auto-hides it on the UI thread. wasPlaying,
 * paused and pendingError carry playback intent and errors across onPause/onResume.
 */
package net.syvonix.loolookids.ui.player

import com.google.common.collect.ImmutableList
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.ads.interactivemedia.v3.api.AdEvent
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.squareup.picasso.Picasso
import app.databinding.VideoPlayerTvBinding
import androidx.media3.common.AdOverlayInfo
import androidx.media3.common.AdViewProvider
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.util.Util
import java.util.Timer
import kotlin.concurrent.timerTask
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DefaultDataSourceFactory
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.analytics.AnalyticsListener
import androidx.media3.exoplayer.ima.ImaAdsLoader
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import net.syvonix.loolookids.R
import net.syvonix.loolookids.ServiceLocator
import net.syvonix.loolookids.model.Video
import net.syvonix.loolookids.model.VideoItem
import net.syvonix.loolookids.ui.LooLooTVActivity
import app.home.presenter.HorizontalSpacingDecoration
import recycler.VideosAdapter
import app.util.WatchTimeTracker
import app.util.dpToPx
import app.util.isNetworkConnected
import app.util.logEvent
import app.util.logVideoSelected
import app.util.showErrorDialog

class PlayerTVActivity : LooLooTVActivity(), PlayerViewActions {
    /**
     * Intent extra keys read by initPresenter: a parcelable ArrayList of Video and the id of the
     * video to start with.
     */
    companion object {
        const val EXTRA_VIDEOS = "extVideos"
        const val EXTRA_CURRENT_ID = "extCurrentId"
    }

    /**
     * Item last passed to playVideo, or null when that item was unavailable; watch-time tracking
     * and the thumbnail shown on resume both use it.
     */
    private var currentVideo: VideoItem? = null
    private lateinit var binding: VideoPlayerTvBinding
    private lateinit var presenter: VideoPlayerPresenter

    private lateinit var exoPlayer: ExoPlayer
    private lateinit var dataSourceFactory: DataSource.Factory
    /**
     * Captured by pauseVideo and reset to 0 whenever playVideo loads a new item.
     */
    private var playbackPosition = 0L
    /**
     * Whether onResume should restart playback; pauseVideo(true) clears it so a pause the user
     * asked for survives going to the background.
     */
    private var wasPlaying: Boolean = false
    /**
     * True between the IMA STARTED and ALL_ADS_COMPLETED events; while set, Back does nothing and
     * clicking the overlay does not pause. onPause clears it.
     */
    private var adPlaying = false
    private var adsLoader: ImaAdsLoader? = null

    private lateinit var adapter: VideosAdapter
    private lateinit var adapterLayoutManager: LinearLayoutManager

    private var hideTimer: Timer? = null
    /**
     * Translations the menu slides to when hidden: the title moves up 150dp, the buttons and
     * episode list move down 335dp. Set in onCreate before initPlayer runs.
     */
    private var menuTopOffset: Float = 0f
    private var menuBottomOffset: Float = 0f

    // Last playback state seen by the player listener (1 = idle)
    private var playerState = Player.STATE_IDLE
    /**
     * True from onPause until onResume; player errors raised in that window are stored in
     * pendingError instead of opening a dialog.
     */
    private var paused = true
    private var pendingError: String? = null

    /**
     * The first onResume after onCreate skips the menu logic, since playback is only then being
     * started by the presenter.
     */
    private var firstResume = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = VideoPlayerTvBinding.inflate(layoutInflater)
        setContentView(binding.root)
        menuTopOffset = -dpToPx(150).toFloat()
        menuBottomOffset = dpToPx(335).toFloat()

        // initPlayer creates exoPlayer, adapter and adapterLayoutManager, which the
        // PlayerViewActions callbacks use, so it must run before the presenter is created and
        // started.
        initPlayer()
        initPresenter()
    }

    override fun onDestroy() {
        super.onDestroy()
        exoPlayer.release()
        // adsLoader stays null unless the media source factory asked for a loader.
        adsLoader?.release()
    }

    override fun onResume() {
        super.onResume()
        adapter.refresh()
        showThumbnail(currentVideo)

        // Restarts only if playback was running when the activity paused and was not paused by the
        // user.
        if (wasPlaying) {
            exoPlayer.playWhenReady = true
        }

        // On later resumes: if playing and the buttons are at least partly shown, the menu hides
        // after 5 s; if not playing, the menu opens with focus on the play/pause button so the
        // user can continue.
        if (!firstResume) {
            if (exoPlayer.playWhenReady) {
                if (binding.backButton.alpha > 0f) {
                    scheduleHideMenu(5000L)
                }
            } else {
                showMenu(null, true)
            }
        } else {
            firstResume = false
        }

        paused = false
        // An error recorded while paused is shown now, with the menu opened so another video can
        // be picked.
        pendingError?.let {
            showErrorDialog(it)
            showMenu(null, true)
            pendingError = null
        }

        FirebaseAnalytics.getInstance(this)
            .setCurrentScreen(this, getString(R.string.scrPlayer), null)
    }

    override fun onPause() {
        paused = true
        // keepPaused is false here, so wasPlaying records whether the video was actually playing
        // and onResume can restart it.
        pauseVideo(false)
        // A pending hide timer means the menu was up over playing video; it is hidden now rather
        // than left open on return.
        if (hideTimer != null) {
            hideMenu()
        }
        cancelHideTimer()
        // Resetting to idle clears the ENDED guard in onPlayerStateChanged, so an end reported
        // after returning still advances to the next video.
        playerState = Player.STATE_IDLE
        adPlaying = false
        super.onPause()
    }

    override fun onBackPressed() {
        // During an ad Back is swallowed; otherwise the first press closes an open menu and only a
        // press with the menu closed leaves the screen.
        if (!adPlaying) {
            if (isMenuVisible()) {
                hideMenu()
            } else {
                super.onBackPressed()
            }
        }
    }

    /**
     * Maps remote keys onto the same handlers as the on-screen controls: menu keys act like a
     * click on the overlay, PLAY_PAUSE clicks backButton (whose listener is onPlayPauseClick), and
     * next/fast-forward and previous/rewind step through the presenter. Each handled key returns
     * true so the system does not act on it too.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_TV_MEDIA_CONTEXT_MENU) {
            binding.topShade.callOnClick()
            return true
        }
        if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY) {
            if (!exoPlayer.isPlaying) {
                resumePlayback()
            }
            return true
        }
        if (keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE || keyCode == KeyEvent.KEYCODE_MEDIA_STOP) {
            if (exoPlayer.isPlaying) {
                pauseAndShowDialog()
            }
            return true
        }
        if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) {
            binding.backButton.callOnClick()
            return true
        }
        if (keyCode == KeyEvent.KEYCODE_MEDIA_NEXT || keyCode == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD) {
            presenter.onSkipAhead(false)
            return true
        }
        if (keyCode == KeyEvent.KEYCODE_MEDIA_PREVIOUS || keyCode == KeyEvent.KEYCODE_MEDIA_REWIND) {
            presenter.onPrevious(false)
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    // One loader serves every item of the activity's player and is released with it.
    private fun buildAdsLoader(activity: PlayerTVActivity, adsConfiguration: MediaItem.AdsConfiguration) =
        (activity.adsLoader ?: ImaAdsLoader.Builder(activity)
            .setAdEventListener { adEvent ->
                activity.onAdEvent(activity, adEvent)
            }.build())
            .also {
                // The player is bound on every call, including when an existing loader is reused,
                // and the loader is kept so onDestroy can release it.
                it.setPlayer(activity.exoPlayer)
                activity.adsLoader = it
            }

    /**
     * STARTED marks an ad as playing and hides the menu; ALL_ADS_COMPLETED clears the flag, asks
     * the presenter to toggle fullscreen and starts watch-time tracking for the current video.
     * Every other event type is ignored.
     */
    private fun onAdEvent(activity: PlayerTVActivity, adEvent: AdEvent) {
        when (adEvent.type) {
            AdEvent.AdEventType.STARTED -> {
                activity.adPlaying = true
                activity.hideMenu()
            }

            AdEvent.AdEventType.ALL_ADS_COMPLETED -> {
                activity.adPlaying = false
                activity.presenter.toggleFullscreen()
                currentVideo?.let {
                    WatchTimeTracker.INSTANCE.onVideoStart(it.id)
                }
            }

            else -> {}
        }
    }

    private fun initPresenter() {
        // EXTRA_VIDEOS must be present: a missing extra is null and the cast to a non-null List
        // throws. The current id may be null.
        val videos = intent.getParcelableArrayListExtra<Video>(EXTRA_VIDEOS) as List<Video>
        val currentId = intent.getStringExtra(EXTRA_CURRENT_ID)
        presenter = VideoPlayerPresenter(videos, currentId, ServiceLocator.INSTANCE.provideRepository(this), this)
        presenter.start()
    }

    @Suppress("LongMethod")
    private fun initPlayer() {
        val userAgent = Util.getUserAgent(this, getString(R.string.app_name))
        // HTTP requests give up after 8 s on connect or read and may follow redirects that switch
        // between http and https; DefaultDataSourceFactory wraps this so non-HTTP URIs are also
        // handled.
        val httpDataSourceFactory =
            DefaultHttpDataSource.Factory().setUserAgent(userAgent).setConnectTimeoutMs(8000).setReadTimeoutMs(8000).setAllowCrossProtocolRedirects(true)
        dataSourceFactory = DefaultDataSourceFactory(this, null, httpDataSourceFactory)
        val activity = this

        // Items that carry an ads configuration get their loader from buildAdsLoader, and the ad
        // UI is drawn into controlsLayout.
        val mediaSourceFactory = DefaultMediaSourceFactory(dataSourceFactory)
            .setAdsLoaderProvider { activity.buildAdsLoader(activity, it) }
            .setAdViewProvider(object : AdViewProvider {
                override fun getAdOverlayInfos(): MutableList<AdOverlayInfo> {
                    val friendlyOverlays = ArrayList<AdOverlayInfo>()
                    // The controls layout is registered with PURPOSE_NOT_VISIBLE so IMA does not
                    // treat the overlay as hiding the ad when it measures viewability.
                    val friendlyOverlay = AdOverlayInfo(
                        binding.controlsLayout,
                        AdOverlayInfo.PURPOSE_NOT_VISIBLE,
                        "Transparent overlay does not impact viewability"
                    )
                    friendlyOverlays.add(friendlyOverlay)
                    return ImmutableList.copyOf(friendlyOverlays)
                }

                override fun getAdViewGroup(): ViewGroup {
                    return binding.controlsLayout
                }
            })

        exoPlayer = ExoPlayer.Builder(this)
            .setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT)
            .setMediaSourceFactory(mediaSourceFactory)
            .build()
        exoPlayer.setVideoSurfaceView(binding.videoSurface)

        exoPlayer.addAnalyticsListener(object : AnalyticsListener {
            override fun onVideoSizeChanged(eventTime: AnalyticsListener.EventTime, width: Int, height: Int, unappliedRotationDegrees: Int, pixelWidthHeightRatio: Float) {
                // The frame takes the video's ratio, e.g. 1920x1080 gives 1.777; the bottom shade
                // is hidden once a video size is known.
                binding.videoFrame.setAspectRatio(width.toFloat() / height)
                binding.bottomShade.isVisible = false
            }
        })

        // Each handler receives the activity explicitly; clicks on the three buttons and the
        // overlay all end in presenter calls or menu changes.
        binding.leftButton.setOnClickListener {
            onRepeatClick(this, it)
        }
        binding.leftButton.setOnFocusChangeListener { view, hasFocus ->
            onRepeatFocusChanged(this, view, hasFocus)
        }
        binding.rightButton.setOnClickListener {
            onShuffleClick(this, it)
        }
        binding.rightButton.setOnFocusChangeListener { view, hasFocus ->
            onShuffleFocusChanged(this, view, hasFocus)
        }
        binding.backButton.setOnClickListener {
            onPlayPauseClick(this, it)
        }
        binding.backButton.setOnFocusChangeListener { view, hasFocus ->
            onPlayFocusChanged(this, view, hasFocus)
        }
        binding.topShade.setOnClickListener {
            onOverlayClick(this, it)
        }

        val anchorOffset = -dpToPx(30)
        binding.episodesList.addItemDecoration(HorizontalSpacingDecoration(anchorOffset, 0))
        adapterLayoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.episodesList.layoutManager = adapterLayoutManager
        // Picking an episode closes the menu, logs the choice and asks the presenter to jump to
        // that list position.
        adapter =
            VideosAdapter(ServiceLocator.INSTANCE.provideRepository(this)) { video, position ->
                hideMenu()
                logVideoSelected(video, R.string.lniTop)
                presenter.onJumpTo(position, false)
            }

        // Any scroll state change while the menu is fully shown over playing video restarts the 5
        // s hide, so browsing the list keeps the menu open.
        binding.episodesList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                this@PlayerTVActivity.showMenuIfPlaying()
            }
        })
        binding.episodesList.adapter = adapter

        exoPlayer.addListener(object : Player.Listener {
            override fun onPlayerError(error: PlaybackException) {
                val message = getString(R.string.error_playback)
                FirebaseCrashlytics.getInstance().recordException(error)

                // Errors during the paused window are held until onResume, where the dialog can be
                // shown.
                if (paused) {
                    pendingError = message
                    return
                }

                showErrorDialog(message)
                showMenu(null, true)
            }

            override fun onPlayerStateChanged(
                playWhenReady: Boolean,
                playbackState: Int,
            ) {
                // 4 = ended, 3 = ready, 2 = buffering, 1 = idle
                if (playbackState == Player.STATE_ENDED && playerState != Player.STATE_ENDED) {
                    presenter.onNext(false)
                } else if (playbackState == Player.STATE_READY) {
                    // The pause icon is restored only when playback is meant to run; the thumbnail
                    // covering the surface fades out once frames are ready.
                    if (wasPlaying) {
                        binding.backButton.setImageResource(R.drawable.pause)
                    }
                    hideThumbnail()
                }

                if (playbackState == Player.STATE_BUFFERING) {
                    showLoading()
                } else {
                    hideLoading()
                }
                // The screen stays on only while playback is requested and the player is not idle.
                binding.videoSurface.keepScreenOn =
                    playWhenReady && playbackState != Player.STATE_IDLE
                playerState = playbackState
            }

            override fun onIsPlayingChanged(isPlaying: Boolean) {
                super.onIsPlayingChanged(isPlaying)
                // Watch time starts and stops with actual playback, so buffering or a pause ends
                // the tracked span; nothing is tracked while currentVideo is null.
                currentVideo?.let {
                    val activity = this@PlayerTVActivity
                    if (isPlaying) {
                        WatchTimeTracker.INSTANCE.onVideoStart(it.id)
                    } else {
                        WatchTimeTracker.INSTANCE.onVideoStop(activity)
                    }
                }
            }
        })

        // The overlay starts with focus so the first centre press on the remote reaches
        // onOverlayClick.
        binding.topShade.requestFocus()
    }

    /**
     * Exact comparison: hideMenu drops the alpha to 0.99 at once, and while showMenu animates in
     * this stays false until the title reaches 1.
     */
    private fun isMenuVisible() = binding.titleView.alpha == 1f

    /**
     * Only a fully shown menu over playing video gets its 5 s hide timer restarted; a paused video
     * keeps the menu open.
     */
    private fun showMenuIfPlaying() {
        if (isMenuVisible()) {
            if (exoPlayer.isPlaying) {
                showMenu(5000L, false)
            }
        }
    }

    private fun cancelHideTimer() {
        hideTimer?.cancel()
        hideTimer = null
    }

    private fun scheduleHideMenu(delay: Long) {
        scheduleAction({ hideMenu() }, delay)
    }

    /**
     * At most one timer exists because each call cancels the previous one; the Timer fires on its
     * own thread, so the action is posted back to the UI thread before it touches views.
     */
    private fun scheduleAction(action: () -> Unit, delay: Long) {
        cancelHideTimer()
        hideTimer = Timer().apply {
            schedule(timerTask {
                runOnUiThread {
                    action()
                }
            }, delay)
        }
    }

    override fun lockScreen() {}

    override fun unlockScreen() {}

    /**
     * keepPaused true marks a user pause, so wasPlaying becomes false and onResume will not
     * restart; false records the current isPlaying.
     */
    override fun pauseVideo(keepPaused: Boolean) {
        wasPlaying = if (keepPaused) false else exoPlayer.isPlaying
        playbackPosition = exoPlayer.currentPosition
        binding.backButton.setImageResource(R.drawable.play)
        exoPlayer.playWhenReady = false
    }

    override fun drawRepeatButton(isOn: Boolean) {
        if (isOn) {
            binding.leftButton.setIcon(R.drawable.repeat_on)
        } else {
            binding.leftButton.setIcon(R.drawable.repeat)
        }
    }

    override fun drawShuffleButton(isOn: Boolean) {
        if (isOn) {
            binding.rightButton.setIcon(R.drawable.shuffle_on)
        } else {
            binding.rightButton.setIcon(R.drawable.shuffle)
        }
    }

    /**
     * A null item or no network shows an error, drops the thumbnail and opens the menu with focus
     * without loading anything. Otherwise the thumbnail covers the surface until STATE_READY, the
     * item is loaded with its ad tag, prepared and started from 0.
     */
    override fun playVideo(item: VideoItem?, adTagUri: String?) {
        currentVideo = item
        if (item == null) {
            showErrorDialog(getString(R.string.error_unavailable))
            hideThumbnail()
            showMenu(null, true)
            return
        }

        if (!isNetworkConnected()) {
            showErrorDialog(getString(R.string.no_internet))
            hideThumbnail()
            showMenu(null, true)
            return
        }

        binding.backButton.setImageResource(R.drawable.pause)
        wasPlaying = true
        showThumbnail(item)

        playbackPosition = 0L
        presenter.hideSystemUi()
        exoPlayer.setMediaItem(item.getMediaItem(false, adTagUri))
        exoPlayer.prepare()
        exoPlayer.playWhenReady = true

        // Keeps the playing item in view, its start placed 20dp from the list's leading edge.
        adapterLayoutManager.scrollToPositionWithOffset(item.position, dpToPx(20))
        binding.titleView.text = item.title
    }

    override fun hideLock() {
    }

    override fun removeLockButton() {

    }

    override fun seekVideoToStart() {
        exoPlayer.seekTo(0L)
    }

    /**
     * The hide timer is cancelled first so a pending hide cannot rerun. When the animation ends
     * the buttons are removed and focus returns to the overlay so remote presses reach
     * onOverlayClick; the episode list is hidden at once without animating.
     */
    override fun hideMenu() {
        cancelHideTimer()

        // Drop below full opacity so isMenuVisible() reports false right away
        binding.titleView.alpha = 0.99f

        val topAnimator = ObjectAnimator.ofFloat(binding.titleView, "translationY", menuTopOffset)
        val alphaAnimator = ObjectAnimator.ofFloat(binding.titleView, "alpha", 0f)
        val backTranslationAnimator = ObjectAnimator.ofFloat(binding.backButton, "translationY", menuBottomOffset)
        val backAlphaAnimator = ObjectAnimator.ofFloat(binding.backButton, "alpha", 0f)
        val leftTranslationAnimator = ObjectAnimator.ofFloat(binding.leftButton, "translationY", menuBottomOffset)
        val leftAlphaAnimator = ObjectAnimator.ofFloat(binding.leftButton, "alpha", 0f)
        val rightTranslationAnimator = ObjectAnimator.ofFloat(binding.rightButton, "translationY", menuBottomOffset)
        val rightAlphaAnimator = ObjectAnimator.ofFloat(binding.rightButton, "alpha", 0f)
        val overlayAnimator = ObjectAnimator.ofFloat(binding.topShade, "alpha", 0f)

        val animatorSet = AnimatorSet()
        // All parts move together over the platform's short animation time.
        animatorSet.duration = resources.getInteger(android.R.integer.config_shortAnimTime).toLong()
        animatorSet.playTogether(
            topAnimator,
            backTranslationAnimator, backAlphaAnimator,
            leftTranslationAnimator, leftAlphaAnimator,
            rightTranslationAnimator, rightAlphaAnimator,
            overlayAnimator,
            alphaAnimator,
        )
        animatorSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                binding.backButton.isVisible = false
                binding.leftButton.isVisible = false
                binding.rightButton.isVisible = false

                binding.topShade.isFocusable = true
                binding.topShade.isFocusableInTouchMode = true
                binding.topShade.requestFocus()
            }
        })
        animatorSet.start()

        binding.episodesList.alpha = 0f
        binding.episodesList.translationY = menuBottomOffset
        binding.episodesList.isVisible = false
    }

    override fun navigateToPremiumDialog(videoId: String?) {
        ServiceLocator.INSTANCE.provideNavigator(this)
            .navigateToSubscribe(false)
    }

    /**
     * When the menu is not fully shown it animates in; at start the buttons become visible and the
     * overlay stops taking focus so focus can move into the buttons, and withFocus puts it on the
     * play/pause button. A non-null delay schedules a hide, e.g. 5000L closes it after 5 s; null
     * cancels any pending hide so the menu stays open.
     */
    override fun showMenu(delay: Long?, withFocus: Boolean) {
        if (!isMenuVisible()) {
            val topAnimator = ObjectAnimator.ofFloat(binding.titleView, "translationY", 0f)
            val alphaAnimator = ObjectAnimator.ofFloat(binding.titleView, "alpha", 1f)
            val backTranslationAnimator = ObjectAnimator.ofFloat(binding.backButton, "translationY", 0f)
            val backAlphaAnimator = ObjectAnimator.ofFloat(binding.backButton, "alpha", 1f)
            val leftTranslationAnimator = ObjectAnimator.ofFloat(binding.leftButton, "translationY", 0f)
            val leftAlphaAnimator = ObjectAnimator.ofFloat(binding.leftButton, "alpha", 1f)
            val rightTranslationAnimator = ObjectAnimator.ofFloat(binding.rightButton, "translationY", 0f)
            val rightAlphaAnimator = ObjectAnimator.ofFloat(binding.rightButton, "alpha", 1f)
            val overlayAnimator = ObjectAnimator.ofFloat(binding.topShade, "alpha", 1f)

            val animatorSet = AnimatorSet()
            animatorSet.duration = resources.getInteger(android.R.integer.config_shortAnimTime).toLong()
            animatorSet.playTogether(
                topAnimator,
                backTranslationAnimator, backAlphaAnimator,
                leftTranslationAnimator, leftAlphaAnimator,
                rightTranslationAnimator, rightAlphaAnimator,
                overlayAnimator,
                alphaAnimator,
            )
            animatorSet.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    super.onAnimationStart(animation)
                    binding.backButton.isVisible = true
                    binding.leftButton.isVisible = true
                    binding.rightButton.isVisible = true

                    binding.topShade.isFocusable = false
                    binding.topShade.isFocusableInTouchMode = false

                    if (withFocus) {
                        binding.backButton.requestFocus()
                    }
                }
            })
            animatorSet.start()

            // Only the list's slide is animated; its alpha and visibility change at once.
            binding.episodesList.animate()
                .translationY(0f)
                .setDuration(resources.getInteger(android.R.integer.config_shortAnimTime).toLong())
                .start()

            binding.episodesList.alpha = 1f
            binding.episodesList.isVisible = true
        }

        delay?.let {
            scheduleHideMenu(it)
        } ?: run {
            cancelHideTimer()
        }
    }

    private fun showLoading() {
        val alphaAnimator = ObjectAnimator.ofFloat(binding.loadingBar, "alpha", 1f)
        alphaAnimator.duration = resources.getInteger(android.R.integer.config_shortAnimTime).toLong()
        alphaAnimator.start()
    }

    private fun hideLoading() {
        val alphaAnimator = ObjectAnimator.ofFloat(binding.loadingBar, "alpha", 0f)
        alphaAnimator.duration = resources.getInteger(android.R.integer.config_shortAnimTime).toLong()
        alphaAnimator.start()
    }

    /**
     * The previous image is cleared first so a stale picture is not shown while loading;
     * firstFrame is preferred over thumbnail. A null item leaves the view unchanged.
     */
    private fun showThumbnail(item: VideoItem?) {
        item?.let {
            binding.thumbnailView.setImageDrawable(null)
            if (item.firstFrame != null) {
                Picasso.get()
                    .load(item.firstFrame)
                    .noFade()
                    .into(binding.thumbnailView)
            } else {
                Picasso.get()
                    .load(item.thumbnail)
                    .noFade()
                    .into(binding.thumbnailView)
            }

            val alphaAnimator = ObjectAnimator.ofFloat(binding.thumbnailView, "alpha", 1f)
            alphaAnimator.duration = resources.getInteger(android.R.integer.config_shortAnimTime).toLong()
            alphaAnimator.start()
        }
    }

    private fun hideThumbnail() {
        val alphaAnimator = ObjectAnimator.ofFloat(binding.thumbnailView, "alpha", 0f)
        alphaAnimator.duration = resources.getInteger(android.R.integer.config_shortAnimTime).toLong()
        // The fade waits one duration before starting, so with a duration d it runs from d to 2d
        // after the call.
        alphaAnimator.startDelay = alphaAnimator.duration
        alphaAnimator.start()
    }

    override fun updateVideosList(videos: MutableList<Video>) {
        adapter.updateVideos(videos)
    }

    private fun onPlayFocusChanged(activity: PlayerTVActivity, view: View, hasFocus: Boolean) {
        if (hasFocus) {
            activity.showMenuIfPlaying()
        }
    }

    /**
     * A visible or still-animating overlay is hidden; with the menu closed a click pauses and
     * opens the menu, unless an ad is playing.
     */
    private fun onOverlayClick(activity: PlayerTVActivity, view: View) {
        if (activity.binding.topShade.alpha > 0f) {
            activity.hideMenu()
        } else if (!activity.adPlaying) {
            activity.pauseAndShowDialog()
        }
    }

    /**
     * Repeat is toggled through the presenter; the menu closes only if the video is playing, so a
     * paused video keeps its menu.
     */
    private fun onRepeatClick(activity: PlayerTVActivity, view: View) {
        activity.logEvent(R.string.lniRepeat)
        activity.presenter.toggleRepeat()
        if (activity.exoPlayer.isPlaying) {
            activity.hideMenu()
        }
    }

    private fun onRepeatFocusChanged(activity: PlayerTVActivity, view: View, hasFocus: Boolean) {
        if (hasFocus) {
            activity.showMenuIfPlaying()
        }
    }

    private fun onShuffleClick(activity: PlayerTVActivity, view: View) {
        activity.logEvent(R.string.lniShuffle)
        activity.presenter.toggleShuffle()
        if (activity.exoPlayer.isPlaying) {
            activity.hideMenu()
        }
    }

    private fun onShuffleFocusChanged(activity: PlayerTVActivity, view: View, hasFocus: Boolean) {
        if (hasFocus) {
            activity.showMenuIfPlaying()
        }
    }

    /**
     * Toggles on actual playback: playing pauses and opens the menu, anything else resumes.
     */
    private fun onPlayPauseClick(activity: PlayerTVActivity, view: View) {
        activity.logEvent(R.string.lniPause)
        if (activity.exoPlayer.isPlaying) {
            activity.pauseAndShowDialog()
        } else {
            activity.resumePlayback()
        }
    }

    /**
     * A user pause: onResume will not restart it, and the menu opens with focus and no auto-hide.
     */
    private fun pauseAndShowDialog() {
        pauseVideo(true)
        showMenu(null, true)
    }

    /**
     * Requests playback, sets the pause icon and closes the menu; wasPlaying is left as it was.
     */
    private fun resumePlayback() {
        exoPlayer.playWhenReady = true
        binding.backButton.setImageResource(R.drawable.pause)
        hideMenu()
    }
}
