/*
 * Runs video playback as an Android service. An ExoPlayer with IMA ad support plays items chosen
 * by a VideoPlayerPresenter, which the service creates on the first bind and which calls back
 * through the PlayerViewActions methods implemented here. Bound clients get the player and a set
 * of LiveData streams through PlayerBinder. Started intents, media buttons and notification
 * dismissal reach the service through onStartCommand, MediaSessionCallback and the two receivers.
 * Player listener events flow into onPlayerStateChanged and updatePlaybackState, which keep
 * playerStateLD, the media session and the notification in step.
 */
package net.syvonix.loolookids.ui.player.service

import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Binder
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.util.Log

import androidx.core.app.NotificationCompat
import androidx.lifecycle.MutableLiveData
import androidx.media.app.NotificationCompat.MediaStyle
import androidx.media.session.MediaButtonReceiver

import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.util.Util
import androidx.media3.datasource.DefaultDataSourceFactory
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.analytics.AnalyticsListener
import androidx.media3.exoplayer.ima.ImaAdsLoader
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.exoplayer.source.ads.AdsLoader

import app.cast.CastQueue
import app.player.PlayerAction
import app.repository.IoExecutors
import app.util.WatchTimeTracker
import app.util.SingleLiveEvent
import app.util.isNetworkConnected
import app.util.isUnmeteredConnection

import com.google.ads.interactivemedia.v3.api.AdErrorEvent
import com.google.ads.interactivemedia.v3.api.AdEvent
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target

import java.io.Serializable

import net.syvonix.loolookids.R
import net.syvonix.loolookids.ServiceLocator
import net.syvonix.loolookids.model.Video
import net.syvonix.loolookids.model.VideoItem
import net.syvonix.loolookids.ui.player.PlayerView
import net.syvonix.loolookids.ui.player.PlayerViewActions
import net.syvonix.loolookids.ui.player.VideoPlayerPresenter
import net.syvonix.loolookids.ui.splash.SplashActivity

/**
 * Most PlayerViewActions callbacks below only post a value to one of the LiveData fields.
 * Observers of those fields do the actual UI work.
 */
class PlayerService : Service(), PlayerViewActions {

    /**
     * onBind returns a new binder on each bind, but every binder reads the same service fields.
     * All clients therefore share one player, one controller and one set of LiveData objects.
     */
    inner class PlayerBinder : Binder() {
        /**
         * Creates the presenter only on the first call. Later calls return the existing one and
         * ignore videos and initialId. On creation it clears any leftover ad layout, starts the
         * presenter, and runs resumeVideo(true), which re-enables autoPlay and hides the menu.
         */
        fun getOrCreateController(videos: List<Video>, initialId: String?): PlayerView {
            if (playerController == null) {
                clearAdsLayoutLD.postValue(Unit)

                val repository = ServiceLocator.INSTANCE.provideRepository(applicationContext)
                playerController = VideoPlayerPresenter(videos, initialId, repository, this@PlayerService)
                playerController?.start()

                resumeVideo(true)
            }
            // The assertion holds because the block above assigns playerController whenever it was
            // null.
            return playerController!!
        }

        /**
         * Returns the service's own player and factory, not copies. StopService and releasePlayer
         * later clear the factory's ad view provider, so a provider set through this reference
         * lasts only until then.
         */
        fun getPlayer() = exoPlayer
        fun getMediaSourceFactory() = mediaSourceFactory

        fun getPlayerErrorLD() = playerErrorLD
        fun getNavigateLD() = navigateLD
        fun getHideMenuLD() = hideMenuLD
        fun getLockScreenLD() = lockScreenLD
        fun getIsPlayingLD() = isPlayingLD

        fun getThumbnailLD() = thumbnailLD
        fun getCurrentVideoLD() = currentVideoLD
        fun getRepeatLD() = repeatLD
        fun getShuffleLD() = shuffleLD
        fun getHideLockLD() = hideLockLD
        fun getRemoveLockButtonLD() = removeLockButtonLD
        fun getVideosLD() = videosLD
        fun getPlayerStateLD() = playerStateLD
        fun getVideoSizeChangedLD() = videoSizeChangedLD
        fun getPlayInCastLD() = playInCastLD
        fun getClearAdsLayoutLD() = clearAdsLayoutLD

    }

    /**
     * Value carried by playerStateLD. loading, playWhenReady and keepScreenOn are rewritten on
     * every player state change, while playingAd changes only in onAdEvent. Each update copies the
     * previous value, so the fields it does not touch survive.
     */
    data class PlayerState(
        val loading: Boolean = false,
        val playWhenReady: Boolean = false,
        val keepScreenOn: Boolean = false,
        val playingAd: Boolean = false,
    )

    data class ShowMenuConfig(
        val show: Boolean,
        val keepIfPresent: Boolean,
        val hideDelay: Long?,
        val focusOnPause: Boolean
    )

    /**
     * Carries only width and height; the rotation and pixel ratio that the player also reports are
     * dropped.
     */
    data class OnVideoSizeChangedParams(val width: Int, val height: Int)

    data class CastParams(val data: CastQueue, val playPosition: Long)

    /**
     * videosLD, playerStateLD and isPlayingLD are plain MutableLiveData, so an observer that
     * subscribes late receives the most recent value.
     */
    val videosLD = MutableLiveData<List<Video>>()
    /**
     * Seeded with a default PlayerState because every later update uses ?.copy on the current
     * value, and that yields null when no value has been set.
     */
    val playerStateLD = MutableLiveData<PlayerState>().apply { postValue(PlayerState()) }
    val isPlayingLD = MutableLiveData<Boolean>()
    val playerErrorLD = SingleLiveEvent<String>()
    val hideMenuLD = SingleLiveEvent<ShowMenuConfig>()
    val lockScreenLD = SingleLiveEvent<Boolean>()
    val removeLockButtonLD = SingleLiveEvent<Unit>()
    val thumbnailLD = SingleLiveEvent<VideoItem?>()
    val currentVideoLD = SingleLiveEvent<VideoItem?>()
    val repeatLD = SingleLiveEvent<Boolean>()
    val shuffleLD = SingleLiveEvent<Boolean>()
    val hideLockLD = SingleLiveEvent<Unit>()
    val clearAdsLayoutLD = SingleLiveEvent<Unit>()
    val navigateLD = SingleLiveEvent<String>()
    val playInCastLD = SingleLiveEvent<CastParams>()
    val videoSizeChangedLD = SingleLiveEvent<OnVideoSizeChangedParams>()

    /**
     * Both helpers are created lazily with this service. onCreate turns on their isEnabled once,
     * and setControlsActive switches their isActive together.
     */
    private val presenterLazy = lazy { PlayerServicePresenter(this) }
    private val controlsLazy = lazy { PlayerServiceControls(this) }

    private val presenter get() = presenterLazy.value
    private val controls get() = controlsLazy.value

    /**
     * Set when the service is stopping (StopService, onTaskRemoved, onDestroy) and never reset. It
     * stops onNext on a final STATE_ENDED and stops postNotification from posting.
     */
    private var destroyed: Boolean = false
    private lateinit var handler: Handler
    private var playerState = Player.STATE_IDLE
    /**
     * Null until the first getOrCreateController call, so the ?. calls on it make controller
     * actions no-ops before a client has bound.
     */
    private var playerController: PlayerView? = null
    private var currentItem: VideoItem? = null
    private lateinit var exoPlayer: ExoPlayer
    private lateinit var mediaSourceFactory: DefaultMediaSourceFactory
    /**
     * Tells resumeVideo whether to restart playback. startPlayback sets it to true, pauseVideo
     * overwrites it, and a playback error that is shown to the user clears it.
     */
    private var wasPlaying = false
    /**
     * Position in milliseconds. It is recorded on every pause, reset to 0 for each new item, and
     * sent with the cast queue as the start point.
     */
    private var playbackPosition: Long = 0
    /**
     * Tells onPlayerError that the current item came from its local source, so one retry over the
     * network is possible.
     */
    private var usingLocalSource = false
    private lateinit var notificationManager: NotificationManager
    private lateinit var stateBuilder: PlaybackStateCompat.Builder
    private lateinit var metadataBuilder: MediaMetadataCompat.Builder
    /**
     * Set by pauseFromUser and cleared by resumeVideo. It is passed to the presenter's onNext,
     * onPrevious and onSkipAhead.
     */
    private var pausedByUser = false
    /**
     * False from CastConnected until CastDisconnected or the next resumeVideo. While it is false,
     * play requests send the cast queue instead of starting the local player, and postNotification
     * posts nothing.
     */
    private var autoPlay = true
    // Picasso holds its target weakly, so the notification's thumbnail target is kept here.
    private var thumbnailTarget: Target? = null
    /**
     * Built on first demand by createAdsLoader and reused for later items. It is released in
     * releasePlayer after the player itself.
     */
    private var adsLoader: ImaAdsLoader? = null

    override fun onBind(intent: Intent?): IBinder {
        return PlayerBinder()
    }

    override fun onCreate() {
        super.onCreate()

        // postNotification publishes through this main-looper handler, so the notification is
        // always built and posted on the main thread.
        handler = Handler(Looper.getMainLooper())

        initPlayer()
        initMediaSession()

        notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // isEnabled is set once here, while isActive is switched later by setControlsActive.
        presenter.isEnabled = true
        controls.isEnabled = true
    }

    /**
     * destroyed is set first, so any listener callbacks that follow skip onNext and notification
     * posting. The session, player and ads loader are then released, and the notification is
     * removed.
     */
    override fun onDestroy() {
        destroyed = true

        super.onDestroy()
        mediaSession.isActive = false
        mediaSession.release()

        releasePlayer()
        notificationManager.cancel(NOTIFICATION_ID)
    }

    /**
     * Dispatches the PlayerAction stored under EXTRA_ACTION by createIntent. A null intent or an
     * intent without an action does nothing, and the return value is the Service default.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        intent?.let {
            val action = it.getSerializableExtra(EXTRA_ACTION) as? PlayerAction
            val hasParam = it.getSerializableExtra(EXTRA_PARAM) != null
            when (action) {
                PlayerAction.PlayPauseClicked -> handlePlayPause()
                PlayerAction.RepeatClicked -> playerController?.toggleRepeat()
                PlayerAction.ShuffleClicked -> playerController?.toggleShuffle()
                PlayerAction.LockClicked -> playerController?.lock()
                PlayerAction.UnlockClicked -> playerController?.unlock()
                // Turns off local autoplay. Only if the local player is running, it also pauses
                // with keepPaused, builds the cast queue on an IO thread and drops the foreground
                // notification. pauseVideo records playbackPosition before the task is submitted,
                // so the queue starts where local playback stopped.
                PlayerAction.CastConnected -> {
                    autoPlay = false
                    if (exoPlayer.isPlaying) {
                        pauseVideo(true)

                        val playerService = this
                        IoExecutors.getExecutor().submit {
                            sendCastParams(playerService)
                        }

                        stopForegroundNotification()
                    }
                }
                // Only re-enables autoPlay and refreshes the session. Playback itself waits for a
                // play request or a resumeVideo call.
                PlayerAction.CastDisconnected -> {
                    autoPlay = true

                    updatePlaybackState()
                }
                PlayerAction.OnPause -> pauseFromUser()
                PlayerAction.OnResume -> resumeVideo(false)
                // Tears down in place. It marks the service as stopping, deactivates the controls,
                // empties and stops the player, detaches the ad view, removes the foreground
                // notification and releases the session, then calls stopSelf, which leads to
                // onDestroy.
                PlayerAction.StopService -> {
                    destroyed = true

                    setControlsActive(false)
                    exoPlayer.clearMediaItems()
                    mediaSourceFactory.setAdViewProvider(null)
                    exoPlayer.stop()
                    // STOP_FOREGROUND_REMOVE exists from API 24. Older versions use the boolean
                    // overload, which has the same effect.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        stopForeground(STOP_FOREGROUND_REMOVE)
                    } else {
                        stopForeground(true)
                    }

                    mediaSession.isActive = false
                    mediaSession.release()

                    notificationManager.cancel(NOTIFICATION_ID)

                    stopSelf()
                }
                null -> {}
            }
        }
        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * When the app's task is removed, playback stops and the service stops itself. destroyed is
     * set first, so the callbacks that follow do not advance the playlist or post a notification.
     */
    override fun onTaskRemoved(rootIntent: Intent?) {
        destroyed = true

        super.onTaskRemoved(rootIntent)

        exoPlayer.stop()
        stopSelf()
    }

    override fun pauseVideo(keepPaused: Boolean) {
        // A pause with keepPaused (cast, notification button, locked-out user pause) clears wasPlaying so
        // resumeVideo will not restart playback on its own.
        wasPlaying = if (!keepPaused) exoPlayer.isPlaying else false
        // The position is captured before pausing. sendCastParams later sends it as the cast start
        // point.
        playbackPosition = exoPlayer.currentPosition
        exoPlayer.playWhenReady = false
    }

    /**
     * Entry point used by the presenter. It passes forceNetwork as false, so an item's local
     * source is preferred when it has one.
     */
    override fun playVideo(videoItem: VideoItem?, adTagUri: String?) {
        startPlayback(videoItem, false, adTagUri)
    }

    override fun removeLockButton() {
        removeLockButtonLD.postValue(Unit)
    }

    override fun seekVideoToStart() {
        exoPlayer.seekTo(0)
    }

    /**
     * delay is passed through as hideDelay, and keepIfPresent is always false here.
     */
    override fun showMenu(delay: Long?, focusOnPause: Boolean) {
        hideMenuLD.postValue(
            ShowMenuConfig(
                show = true,
                keepIfPresent = false,
                hideDelay = delay,
                focusOnPause = focusOnPause
            )
        )
    }

    override fun unlockScreen() {
        lockScreenLD.postValue(false)
    }

    override fun updateVideosList(videos: List<Video>) {
        videosLD.postValue(videos)
    }

    override fun hideMenu() {
        hideMenuLD.postValue(ShowMenuConfig(show = false, keepIfPresent = false, hideDelay = null, focusOnPause = false))
    }

    override fun drawRepeatButton(repeat: Boolean) {
        repeatLD.postValue(repeat)
    }

    override fun drawShuffleButton(shuffle: Boolean) {
        shuffleLD.postValue(shuffle)
    }

    override fun hideLock() {
        hideLockLD.postValue(Unit)
    }

    override fun lockScreen() {
        lockScreenLD.postValue(true)
    }

    override fun navigateToPremiumDialog(videoId: String?) {
        navigateLD.postValue(videoId)
    }

    /**
     * true comes only from startPlayback. false comes from errors, the cast hand-off and
     * StopService.
     */
    private fun setControlsActive(active: Boolean) {
        presenter.isActive = active
        controls.isActive = active
    }

    /**
     * Detaches the surface and both ad providers from the factory before releasing the player, and
     * releases the ads loader last. Only onDestroy calls it.
     */
    private fun releasePlayer() {
        exoPlayer.stop()
        exoPlayer.setVideoSurface(null)
        mediaSourceFactory.setAdsLoaderProvider(null)
        mediaSourceFactory.setAdViewProvider(null)
        exoPlayer.release()
        adsLoader?.release()
    }

    /**
     * Builds the HTTP stack, wires ads through the media source factory, and registers the
     * listeners that route every player event back into the service.
     */
    private fun initPlayer() {
        // Util.getUserAgent combines the cache-name string resource with device and library
        // details.
        val userAgent = Util.getUserAgent(this, getString(R.string.exoplayer_cache_name))
        // Connect and read timeouts are 8000 ms each, and redirects between http and https are
        // followed.
        val httpDataSourceFactory = DefaultHttpDataSource.Factory()
            .setUserAgent(userAgent)
            .setConnectTimeoutMs(8000)
            .setReadTimeoutMs(8000)
            .setAllowCrossProtocolRedirects(true)

        // DefaultDataSourceFactory wraps the HTTP factory, so local files and other non-HTTP URIs
        // also resolve. The null argument means no transfer listener is attached.
        val dataSourceFactory = DefaultDataSourceFactory(this, null, httpDataSourceFactory)
        // Any MediaItem with an ads configuration makes the factory call this provider, which
        // returns the single shared ImaAdsLoader.
        mediaSourceFactory =
            DefaultMediaSourceFactory(dataSourceFactory)
                .setAdsLoaderProvider { createAdsLoader(this, it) }

        exoPlayer = ExoPlayer.Builder(this)
            .setMediaSourceFactory(mediaSourceFactory)
            .build()
        // Items do not loop; when one ends, moving on (or repeating it) is left to the controller,
        // not the player's playlist.
        exoPlayer.repeatMode = Player.REPEAT_MODE_OFF

        exoPlayer.addAnalyticsListener(object : AnalyticsListener {
            override fun onVideoSizeChanged(
                eventTime: AnalyticsListener.EventTime,
                width: Int,
                height: Int,
                unappliedRotationDegrees: Int,
                pixelWidthHeightRatio: Float
            ) {
                videoSizeChangedLD.postValue(OnVideoSizeChangedParams(width = width, height = height))
            }
        })

        exoPlayer.addListener(object : Player.Listener {
            // The error is recorded in Crashlytics before the service chooses between a network
            // retry and showing an error.
            override fun onPlayerError(error: PlaybackException) {
                FirebaseCrashlytics.getInstance().recordException(error)
                this@PlayerService.onPlayerError(error)
            }

            // Runs the service's own state handling first, so playerStateLD and playerState are
            // current before the session and notification are refreshed.
            override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                this@PlayerService.onPlayerStateChanged(playWhenReady, playbackState)
                updatePlaybackState()
            }

            override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
                updatePlaybackState()
            }

            // Watch time starts when the current item begins playing and stops on any pause, stall
            // or end. Nothing is tracked before startPlayback sets currentItem.
            override fun onIsPlayingChanged(isPlaying: Boolean) {
                currentItem?.apply {
                    when (isPlaying) {
                        true -> WatchTimeTracker.INSTANCE.onVideoStart(id)
                        else -> WatchTimeTracker.INSTANCE.onVideoStop(this@PlayerService)
                    }
                }

                isPlayingLD.postValue(isPlaying)

                updatePlaybackState()
            }

            override fun onPositionDiscontinuity(
                oldPosition: Player.PositionInfo,
                newPosition: Player.PositionInfo,
                reason: Int
            ) {
                updatePlaybackState()
            }
        })
    }

    /**
     * Handles PlayPauseClicked. A running player pauses with keepPaused and shows the menu focused
     * on pause. A stopped player either resumes locally and hides the menu when autoPlay is on,
     * or, while casting, sends the cast queue and drops the foreground notification.
     */
    private fun handlePlayPause() {
        when (exoPlayer.isPlaying) {
            true -> {
                pauseVideo(true)
                hideMenuLD.postValue(ShowMenuConfig(show = true, keepIfPresent = false, hideDelay = null, focusOnPause = true))
            }
            else -> when (autoPlay) {
                true -> {
                    exoPlayer.playWhenReady = true
                    hideMenuLD.postValue(ShowMenuConfig(show = false, keepIfPresent = false, hideDelay = null, focusOnPause = true))
                }
                else -> {
                    val playerService = this
                    IoExecutors.getExecutor().submit {
                        sendCastParamsAsync(playerService)
                    }
                    stopForegroundNotification()
                }
            }
        }
    }

    private fun pauseFromUser() {
        pausedByUser = true

        // A subscriber's playback goes on in the background, so the pause request is ignored, but
        // pausedByUser is still set so the next ended video passes it on to onNext.
        val isLocked = playerController?.isSubscribed ?: false
        if (isLocked) return

        // With autoPlay on (no cast), keepPaused is false, so wasPlaying records whether the
        // player was running and resumeVideo can restart it. While casting, wasPlaying is cleared
        // instead.
        pauseVideo(!autoPlay)
    }

    /**
     * Called with keepControlsLock false on OnResume and with true when the controller is created.
     */
    private fun resumeVideo(keepControlsLock: Boolean) {
        autoPlay = true

        // This single pass restarts playback only if the player was running before the pause or an
        // ad is in progress. Otherwise playWhenReady is left unchanged.
        play@ do {
            if (!wasPlaying && playerStateLD.value?.playingAd != true) {
                break@play
            }
            exoPlayer.playWhenReady = true
        } while (false)

        // Menu choices, checked in order: hide it for a new controller; show it with keepIfPresent
        // and a 5000 delay while an ad plays; otherwise show it focused on pause unless the
        // controller reports isLocked. A locked controller with no ad gets no menu change.
        when {
            keepControlsLock -> hideMenu()
            exoPlayer.isPlayingAd -> hideMenuLD.postValue(ShowMenuConfig(show = true, keepIfPresent = true, hideDelay = 5000, false))
            playerController?.isLocked != true -> showMenu(null, true)
        }

        // The flag is cleared after the checks above, so the next ending reaches onNext as not
        // paused by the user.
        pausedByUser = false

        updatePlaybackState()
    }

    /**
     * For a local source, the presenter is first told the video ended, along with whether the
     * connection is unmetered. The same item is then retried over the network if a connection
     * exists. Example: a local file fails while online, so startPlayback runs with forceNetwork
     * and sets usingLocalSource to false; if the network copy fails too, that second error reaches
     * showError.
     */
    private fun onPlayerError(error: PlaybackException) {
        var msg: String?

        error.printStackTrace()
        msg = getString(R.string.video_play_err)

        if (usingLocalSource) {
            playerController?.onVideoEnded(isUnmeteredConnection())
        }

        when {
            // if unable to play local source, fallback to network
            usingLocalSource && isNetworkConnected() -> startPlayback(currentItem, forceNetwork = true, null)
            else -> {
                wasPlaying = false
                showError(msg)
            }
        }
    }

    private fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        when {
            // Compares with the previous state so onNext fires once per ending; repeated
            // STATE_ENDED callbacks without a state change in between are ignored, and so is the
            // one that StopService's clearMediaItems gives.
            playbackState == Player.STATE_ENDED && playerState != Player.STATE_ENDED && !destroyed -> playerController?.onNext(pausedByUser)
            // STATE_READY posts null to thumbnailLD, replacing the item that startPlayback posted
            // there.
            playbackState == Player.STATE_READY -> thumbnailLD.postValue(null)
        }

        // A pause from any source records where playback was, for a later resume; whether it was
        // running is recorded by pauseVideo before the player is paused.
        if (!playWhenReady) {
            playbackPosition = exoPlayer.currentPosition
        }

        // Setting value directly needs the main thread, where these listener callbacks arrive
        // because the player was built there. keepScreenOn example: paused while ready gives
        // false, and playing while buffering gives loading and keepScreenOn both true.
        playerStateLD.value = playerStateLD.value?.copy(
            loading = playbackState == Player.STATE_BUFFERING,
            playWhenReady = playWhenReady,
            keepScreenOn = playWhenReady && playbackState != Player.STATE_IDLE
        )

        isPlayingLD.postValue(exoPlayer.isPlaying)

        playerState = playbackState
    }

    /**
     * Builds the media notification with restart, play/pause and next actions, each a media button
     * pending intent that MediaSessionCallback handles. It then loads the thumbnail, and the
     * notification is posted from the Picasso callback.
     */
    private fun showNotification(playBackState: PlaybackStateCompat) {
        val channelId = getString(R.string.default_notification_channel_id)
        val builder = NotificationCompat.Builder(this, channelId)
        // The middle action reflects isPlaying when the notification is built: pause while
        // playing, play otherwise.
        val playPause: NotificationCompat.Action =
            if (exoPlayer.isPlaying) {
                NotificationCompat.Action(
                    R.drawable.ic_pause_48dp,
                    "Pause",
                    MediaButtonReceiver.buildMediaButtonPendingIntent(
                        this,
                        PlaybackStateCompat.ACTION_PAUSE
                    )
                )
            } else {
                NotificationCompat.Action(
                    R.drawable.ic_play_48dp,
                    "Play",
                    MediaButtonReceiver.buildMediaButtonPendingIntent(
                        this,
                        PlaybackStateCompat.ACTION_PLAY
                    )
                )
            }

        // Restart sends skip-to-previous, which MediaSessionCallback routes to the presenter's
        // onPrevious.
        val restart: NotificationCompat.Action = NotificationCompat.Action(
            R.drawable.ic_restart_48dp,
            "Restart",
            MediaButtonReceiver.buildMediaButtonPendingIntent(
                this,
                PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS
            )
        )

        // Next sends skip-to-next, which MediaSessionCallback routes to the presenter's
        // onSkipAhead.
        val next: NotificationCompat.Action = NotificationCompat.Action(
            R.drawable.ic_next_48dp,
            "Next",
            MediaButtonReceiver.buildMediaButtonPendingIntent(
                this,
                PlaybackStateCompat.ACTION_SKIP_TO_NEXT
            )
        )

        // Tapping the notification relaunches the app through its launcher activity.
        val intent = Intent(this, SplashActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.action = Intent.ACTION_MAIN
        intent.addCategory(Intent.CATEGORY_LAUNCHER)
        // FLAG_IMMUTABLE exists from API 23. FLAG_UPDATE_CURRENT lets a later build reuse the
        // pending intent with request code 0 and update its extras.
        val pendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PendingIntent.getActivity(
                this,
                0,
                intent,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )
        } else {
            PendingIntent.getActivity(
                this,
                0,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT
            )
        }

        // Dismissing the notification broadcasts to StopServiceBroadcastReceiver, which stops the
        // service.
        val broadcastIntent = Intent(this, StopServiceBroadcastReceiver::class.java)
        val deleteIntent = PendingIntent.getBroadcast(
            applicationContext, 0, broadcastIntent,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_IMMUTABLE else 0
        )

        // The compact view indexes 0, 1 and 2 follow the order of addAction: restart, play/pause,
        // next.
        builder
            .setContentTitle(currentItem?.title)
            .setContentIntent(pendingIntent)
            .setDeleteIntent(deleteIntent)
            .setSmallIcon(R.drawable.ic_kids_notification)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .setPriority(NotificationCompat.PRIORITY_LOW)
            .addAction(restart)
            .addAction(playPause)
            .addAction(next)
            .setStyle(
                MediaStyle()
                    .setMediaSession(mediaSession.sessionToken)
                    .setShowActionsInCompactView(
                        0, 1, 2
                    )
            )

        // The notification is posted only from Picasso's callbacks. A successful load posts it
        // with the bitmap, a failure posts it without a large icon, and nothing is posted while
        // the load is pending or if it succeeds with a null bitmap.
        Picasso
            .get()
            .load(currentItem?.thumbnail)
            .placeholder(R.drawable.placeholder)
            .into(object: Target {
                override fun onBitmapLoaded(bitmap: Bitmap?, from: Picasso.LoadedFrom?) {
                    if (bitmap != null) {
                        postNotification(builder, bitmap)
                    }
                }

                override fun onBitmapFailed(e: Exception?, errorDrawable: Drawable?) {
                    postNotification(builder, bitmap = null)
                }

                override fun onPrepareLoad(placeHolderDrawable: Drawable?) {
                    // DO NOTHING
                }
            }.also { thumbnailTarget = it })
    }

    /**
     * The autoPlay and destroyed check runs when this is called, not when the handler runs. A
     * thumbnail that arrives while casting or after stopping therefore posts nothing.
     */
    private fun postNotification(builder: NotificationCompat.Builder, bitmap: Bitmap?) {
        if (autoPlay && !destroyed) {
            handler.post {
                publishNotification(builder, bitmap, this)
            }
        }
    }

    /**
     * Any error deactivates the controls. They stay inactive until the next startPlayback
     * succeeds.
     */
    private fun showError(error: String) {
        playerErrorLD.postValue(error)
        setControlsActive(false)
    }

    private fun updatePlaybackState() {
        val isLocked = playerController?.isSubscribed ?: false

        // Media session state and the notification are refreshed only while the controller reports
        // a subscriber (background playback); otherwise, or before any controller exists, this
        // method returns without touching either.
        if (!isLocked) return

        // Duration is C.TIME_UNSET until the media is prepared, so the metadata is refreshed only
        // once the player reports a real duration.
        if (exoPlayer.duration != C.TIME_UNSET) {
            metadataBuilder.putLong(MediaMetadataCompat.METADATA_KEY_DURATION, exoPlayer.duration)
            mediaSession.setMetadata(metadataBuilder.build())
        }

        when {
            // Position and speed 1 are sampled at this moment; session clients extrapolate
            // progress from them.
            exoPlayer.isPlaying -> stateBuilder.setState(PlaybackStateCompat.STATE_PLAYING, exoPlayer.currentPosition, 1F)
            else -> stateBuilder.setState(PlaybackStateCompat.STATE_PAUSED, exoPlayer.currentPosition, 1F)
        }

        val playbackState = stateBuilder.build()
        mediaSession.setPlaybackState(playbackState)

        showNotification(playbackState)
    }

    /**
     * Used for the cast hand-off. The controls go inactive and the notification is removed, but
     * the player and session stay alive.
     */
    private fun stopForegroundNotification() {
        setControlsActive(false)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            stopForeground(STOP_FOREGROUND_REMOVE)
        } else {
            stopForeground(true)
        }

        notificationManager.cancel(NOTIFICATION_ID)
    }

    /**
     * The id is remembered before any check, so the presenter records even an item that then
     * fails. A null item shows the missing-video error. An item that needs the network while
     * offline shows the network error. Example: an item with a localSource plays offline, but with
     * forceNetwork true the same item needs a connection.
     */
    private fun startPlayback(videoItem: VideoItem?, forceNetwork: Boolean, adTagUri: String?) {
        if (videoItem != null) {
            playerController?.rememberVideoId(videoItem.id)
        }

        if (videoItem == null) {
            thumbnailLD.postValue(null)
            showError(getString(R.string.video_missing_err))
            return
        }

        if ((forceNetwork || videoItem.localSource == null) && !isNetworkConnected()) {
            thumbnailLD.postValue(null)
            showError(getString(R.string.network_err))
            return
        }

        currentItem = videoItem
        thumbnailLD.postValue(videoItem)
        currentVideoLD.postValue(videoItem)

        // wasPlaying starts true, so a resume that arrives before any pause restarts this item.
        wasPlaying = true
        playbackPosition = 0

        playerController?.hideSystemUi()

        if (videoItem.localSource != null && !forceNetwork) {
            usingLocalSource = true
            exoPlayer.setMediaItem(videoItem.getMediaItem(useLocal = true, adTagUri))
        } else {
            usingLocalSource = false
            exoPlayer.setMediaItem(videoItem.getMediaItem(useLocal = false, adTagUri))
        }

        exoPlayer.prepare()
        // playWhenReady starts playback as soon as the item is ready. The controls are activated
        // afterwards, matching the running state.
        exoPlayer.playWhenReady = true

        setControlsActive(true)
    }

    /**
     * Feeds media button intents to the companion mediaSession. Any exception is recorded instead
     * of escaping, including the one from reading the lateinit session before the service has
     * created it.
     */
    class MediaReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            Log.d("PlayerService", "MediaReceiver\$onReceive()")

            try {
                MediaButtonReceiver.handleIntent(mediaSession, intent)
            } catch (ex: Exception) {
                FirebaseCrashlytics.getInstance().recordException(ex)
            }

        }
    }

    /**
     * Stopping the service runs onDestroy, which releases the player and cancels the notification.
     */
    class StopServiceBroadcastReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            context.stopService(Intent(context, PlayerService::class.java))
        }
    }

    /**
     * The session handles transport controls and media buttons itself. The advertised actions are
     * set once here; later updatePlaybackState calls change only the state and position on the
     * same builder.
     */
    private fun initMediaSession() {
        mediaSession = MediaSessionCompat(this, "PlayerService")
        mediaSession.setFlags(
            MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS
                    or MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS
        )
        mediaSession.setMediaButtonReceiver(null)
        val mediaActions =
            PlaybackStateCompat.ACTION_PLAY_PAUSE or
                    PlaybackStateCompat.ACTION_SKIP_TO_NEXT or
                    PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS or
                    PlaybackStateCompat.ACTION_PLAY or
                    PlaybackStateCompat.ACTION_PAUSE
        stateBuilder = PlaybackStateCompat.Builder().setActions(mediaActions).also {
            mediaSession.setPlaybackState(it.build())
        }
        metadataBuilder = MediaMetadataCompat.Builder()
        mediaSession.setCallback(MediaSessionCallback())
        mediaSession.isActive = true
    }

    /**
     * Play and pause set playWhenReady directly and bypass pauseVideo, so wasPlaying is left
     * unchanged. playbackPosition is still recorded by the state listener on pause.
     */
    inner class MediaSessionCallback : MediaSessionCompat.Callback() {

        override fun onPause() {
            exoPlayer.playWhenReady = false
        }

        override fun onPlay() {
            exoPlayer.playWhenReady = true
        }

        override fun onSkipToPrevious() {
            playerController?.onPrevious(pausedByUser)
        }

        override fun onSkipToNext() {
            playerController?.onSkipAhead(pausedByUser)
        }
    }

    companion object {

        const val EXTRA_PARAM = "eParam"
        private const val EXTRA_ACTION = "eAction"
        private const val NOTIFICATION_ID = 10234902

        /**
         * Builds the started-service intent that onStartCommand decodes. The action and param
         * travel as Serializable extras.
         */
        fun createIntent(
            context: Context,
            action: PlayerAction,
            param: Serializable?
        ): Intent {
            return Intent(context, PlayerService::class.java)
                .putExtra(EXTRA_ACTION, action)
                .putExtra(EXTRA_PARAM, param)
        }

        /**
         * Lives in the companion so the static MediaReceiver can reach the session. Each onCreate
         * assigns a new one.
         */
        private lateinit var mediaSession: MediaSessionCompat

        /**
         * STARTED marks an ad as playing and hides the menu. ALL_ADS_COMPLETED clears that flag,
         * asks the presenter to toggle fullscreen, and starts watch time for the current item.
         */
        private fun onAdEvent(service: PlayerService, adEvent: AdEvent) {
            when (adEvent.type) {
                AdEvent.AdEventType.STARTED -> {
                    service.playerStateLD.value = service.playerStateLD.value?.copy(playingAd = true)
                    service.hideMenu()
                }
                AdEvent.AdEventType.ALL_ADS_COMPLETED -> {
                    service.playerStateLD.value = service.playerStateLD.value?.copy(playingAd = false)
                    service.playerController?.toggleFullscreen()
                    service.currentItem?.also { WatchTimeTracker.INSTANCE.onVideoStart(it.id) }
                }
                else -> {
                    // DO NOTHING
                }
            }
        }

        private fun onAdError(errorEvent: AdErrorEvent) {
            errorEvent.error.printStackTrace()
        }

        private fun createAdsLoader(
            service: PlayerService,
            adsConfiguration: MediaItem.AdsConfiguration
        ): AdsLoader {
            // One loader serves every item of the service's player and is released with it.
            val adsLoader = service.adsLoader ?: ImaAdsLoader.Builder(service)
                .setAdEventListener { onAdEvent(service, it) }
                .setAdErrorListener { onAdError(it) }
                .build()
            // setPlayer runs on every request, binding the loader to the service's player before
            // it is returned.
            adsLoader.setPlayer(service.exoPlayer)
            service.adsLoader = adsLoader
            return adsLoader
        }

        /**
         * Runs on an IO executor. It pairs the presenter's cast queue with the last recorded pause
         * position and posts the result to playInCastLD.
         */
        private fun sendCastParams(service: PlayerService) {
            val queue = service.playerController?.buildCastQueue()!!
            service.playInCastLD.postValue(CastParams(queue, service.playbackPosition))
        }

        /**
         * Same work as sendCastParams, submitted from handlePlayPause when play is pressed while
         * casting.
         */
        private fun sendCastParamsAsync(service: PlayerService) {
            val queue = service.playerController?.buildCastQueue()!!
            service.playInCastLD.postValue(CastParams(queue, service.playbackPosition))
        }

        /**
         * While the player is running, the notification promotes the service to the foreground.
         * Otherwise it is only posted. If startForeground throws, the notification is still posted
         * normally under the same id, so it replaces the previous one.
         */
        private fun publishNotification(
            builder: NotificationCompat.Builder,
            bitmap: Bitmap?,
            service: PlayerService,
        ) {
            builder.setLargeIcon(bitmap)

            val notification = builder.build()

            if (!service.exoPlayer.isPlaying) {
                service.notificationManager.notify(NOTIFICATION_ID, notification)
            } else {
                try {
                    service.startForeground(NOTIFICATION_ID, notification)
                } catch (ex: Exception) {
                    ex.printStackTrace()
                    service.notificationManager.notify(NOTIFICATION_ID, notification)
                }
            }
        }

    }

}
