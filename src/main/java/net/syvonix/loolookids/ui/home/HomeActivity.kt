/*
 * Runs the home screen: it inflates the layout, builds two horizontal video rows whose adapters
 * report taps, downloads, deletions, long presses and related-app clicks back here, and forwards
 * those events to a presenter built from the view model, repository, navigator and billing source.
 * State flows the other way through the view model's LiveData, which feeds playlists, an even/odd
 * split of the videos, the related-app banner, review prompts, language and monetization type into
 * the views. A tapped unlocked video waits in pendingVideo until the presenter calls
 * animateThumbnail, or until the premium dialog's "not now" matches it; two overlay thumbnails
 * then grow from the tile to full screen before the presenter opens the video. The player service
 * is stopped on creation and on each new intent.
 */
package net.syvonix.loolookids.ui.home

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Intent
import android.graphics.Matrix
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.firebase.analytics.FirebaseAnalytics
import com.squareup.picasso.Picasso
import app.databinding.HomeFragmentBinding
import app.home.presenter.VideoOptionsSheet as FallbackReviewDialog
import app.home.presenter.HomePresenter
import app.home.presenter.HomeUiState
import app.home.presenter.HomeView
import app.home.presenter.HomeViewModel
import app.home.presenter.DownloadableVideoAdapter as VideoRowAdapter
import app.home.presenter.VideoPage
import kotlin.math.max
import net.syvonix.loolookids.BillingFactory
import net.syvonix.loolookids.R
import net.syvonix.loolookids.ServiceLocator
import net.syvonix.loolookids.model.Video
import net.syvonix.loolookids.model.config.RelatedApp
import net.syvonix.loolookids.ui.LooLooActivity
import net.syvonix.loolookids.ui.player.service.PlayerService
import app.storage.PreferencesManager
import app.subscribe.dialog.PremiumDialogFragment
import app.util.ConsentManager
import app.util.ViewExtensionsKt
import app.util.dpToPx
import app.util.getRealScreenSize
import app.util.logEvent
import app.util.logVideoSelected
import app.util.setContentLanguage
import app.util.setDeviceTypeProperty
import app.util.setMonetizationType
import net.syvonix.loolookids.LooLooApplication

/**
 * Home screen showing the videos in one or two horizontal rows
 */
class HomeActivity : LooLooActivity(), HomeView, PremiumDialogFragment.PremiumDialogListener,
    HideVideoSheetFragment.HideVideoListener {
    /**
     * Set only by openVideoDetail for unlocked videos; animateThumbnail consumes and clears it,
     * while onPremiumDialogNotNowClicked reads it without clearing it.
     */
    private var pendingVideo: VideoToAnimate? = null
    /**
     * Assigned at the very start of onCreate; every view access in this class goes through it, so
     * nothing that touches views may run before that.
     */
    private lateinit var _binding: HomeFragmentBinding
    /**
     * Declared as HomeCallbacks but assigned a HomePresenter in initPresenter; all click handlers
     * and the hidden-videos observer call into it.
     */
    private lateinit var presenter: HomeCallbacks

    private lateinit var viewModel: HomeViewModel
    /**
     * The top row shows the even-indexed videos and the bottom row the odd ones (see
     * handleVideos); both rows get the same hidden-video ids and access refreshes.
     */
    private lateinit var adapterTop: VideoRowAdapter
    private lateinit var adapterBottom: VideoRowAdapter
    /**
     * Fixed at 2, so the bottom row is visible, the single-column flag passed to both adapters is
     * false, and handleVideos always takes its two-row branch.
     */
    private val columnCount: Int by lazy { 2 }

    /**
     * Snapshot of a tapped tile: the row it came from, the video, and its bounds, whose left and
     * top give the overlay's start position and whose right and bottom are used as its start width
     * and height.
     */
    data class VideoToAnimate(val recyclerView: RecyclerView, val video: Video, val bounds: Rect)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        _binding = HomeFragmentBinding.inflate(layoutInflater)
        setContentView(_binding.root)

        /**
         * Background artwork size in pixels after dp conversion; the actual scaling waits for the
         * first layout pass inside scaleBackgroundImage.
         */
        scaleBackgroundImage(dpToPx(768), dpToPx(576))

        _binding.vRecyclerTop.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        /**
         * Both adapters get the same callbacks except the tap lambda, which passes its own
         * RecyclerView so the expand animation starts from the right row; the third argument is
         * true here and false for the bottom row.
         */
        adapterTop = VideoRowAdapter(
            ServiceLocator.INSTANCE.provideRepository(this),
            columnCount == 1,
            true,
            { video, thumbnail, isLocked ->
                openVideoDetail(_binding.vRecyclerTop, video, thumbnail, isLocked)
            },
            this::onDownloadVideoClicked,
            {
                logEvent(R.string.log_related_app_tile)
                openRelatedApp(it)
            },
            this::onDeleteVideoClicked,
            this::onVideoLongClicked
        ).also {
            _binding.vRecyclerTop.adapter = it
        }

        /**
         * With columnCount at 2 this is VISIBLE; a single-column value would hide the bottom row
         * while handleVideos put every video in the top one.
         */
        _binding.vRecyclerBottom.visibility = if (columnCount > 1) View.VISIBLE else View.GONE
        _binding.vRecyclerBottom.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        adapterBottom = VideoRowAdapter(
            ServiceLocator.INSTANCE.provideRepository(this),
            columnCount == 1,
            false,
            { video, thumbnail, isLocked ->
                openVideoDetail(_binding.vRecyclerBottom, video, thumbnail, isLocked)
            },
            this::onDownloadVideoClicked,
            {
                logEvent(R.string.log_related_app_tile)
                openRelatedApp(it)
            },
            this::onDeleteVideoClicked,
            this::onVideoLongClicked
        ).also {
            _binding.vRecyclerBottom.adapter = it
        }

        _binding.addButton.setOnClickListener {
            onPrimaryButtonClicked()
        }

        _binding.settingsButton.setOnClickListener {
            onSecondaryButtonClicked()
        }

        /**
         * The playlist strip stays hidden, although the ui-state observer still pushes playlists
         * and the selection into it.
         */
        _binding.vPlaylists.visibility = View.GONE

        /**
         * Called with the display cutout's safe insets, where null counts as zero. Each row and
         * the playlist strip get padding_content plus the inset on their side; both buttons get
         * the larger inset plus padding_global, so left 80, right 0 and a spacing of 16 give both
         * a margin of 96.
         */
        ViewExtensionsKt.setCutoutListener(_binding.vRecyclerTop) { insets ->
            val left = insets?.safeInsetLeft ?: 0
            val right = insets?.safeInsetRight ?: 0
            _binding.vRecyclerTop.setPaddingRelative(left + resources.getDimensionPixelSize(R.dimen.padding_content), 0, right + resources.getDimensionPixelSize(R.dimen.padding_content), 0)
            _binding.vRecyclerBottom.setPaddingRelative(left + resources.getDimensionPixelSize(R.dimen.padding_content), 0, right + resources.getDimensionPixelSize(R.dimen.padding_content), 0)
            _binding.vPlaylists.setContentPadding(left + resources.getDimensionPixelSize(R.dimen.padding_content), 0, right + resources.getDimensionPixelSize(R.dimen.padding_content), 0)

            val spacing = resources.getDimensionPixelSize(R.dimen.padding_global)
            val newMargin = max(left, right) + spacing

            // The changed params are assigned back to the view so the new margin takes effect in
            // the next layout.
            val addLp = _binding.addButton.layoutParams as ConstraintLayout.LayoutParams
            addLp.marginEnd = newMargin
            _binding.addButton.layoutParams = addLp

            val settingsLp = _binding.settingsButton.layoutParams as ConstraintLayout.LayoutParams
            settingsLp.marginStart = newMargin
            _binding.settingsButton.layoutParams = settingsLp
        }

        /**
         * On TV the title text is removed from the layout entirely.
         */
        if (LooLooApplication.Companion.isTv()) {
            _binding.titleText.visibility = View.GONE
        }
        /**
         * observeViewModel must run before initPresenter because it assigns viewModel, which the
         * presenter constructor takes; LiveData only delivers once the activity is started, so the
         * hidden-videos observer finds presenter assigned when it calls onRefresh.
         */
        observeViewModel()
        initPresenter()
        ConsentManager.INSTANCE.showConsentForm(this)

        /**
         * Stops PlayerService whenever the screen is created; onNewIntent does the same when a
         * running instance receives a new intent.
         */
        stopPlayerService()

        setDeviceTypeProperty()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        stopPlayerService()
    }

    private fun observeViewModel() {
        // The view model is scoped to this activity, so it survives configuration changes, and
        // this same instance is handed to the presenter.
        viewModel = ViewModelProviders.of(this).get(HomeViewModel::class.java)

        // Each emission replaces playlists, the selection and both rows' data together.
        viewModel.uiState.observe(this) { uiState ->
            _binding.vPlaylists.setPlaylists(uiState.playlists)
            _binding.vPlaylists.setSelectedPlaylist(uiState.selectedPlaylist)
            handleVideos(uiState)
        }

        // Only an emitted true starts the review request; false or null is ignored.
        viewModel.reviewPrompt.observe(this) { triggered ->
            if (triggered == true) {
                requestReview()
            }
        }

        // A null app hides the banner. Otherwise any earlier Picasso load into the icon is
        // cancelled first so it cannot overwrite the new one, white shows until the icon arrives,
        // and the click handler is replaced on each emission.
        viewModel.relatedApps.observe(this) { app ->
            if (app == null) {
                _binding.relatedAppContainer.visibility = View.GONE
            } else {
                Picasso.get().cancelRequest(_binding.relatedAppIcon)
                Picasso.get().load(app.icon).placeholder(R.color.white).into(_binding.relatedAppIcon)
                _binding.relatedAppIcon.setOnClickListener {
                    logEvent(R.string.log_related_app_banner)
                    openRelatedApp(app)
                }

                _binding.relatedAppContainer.visibility = View.VISIBLE
            }
        }

        // A null list leaves both adapters unchanged, but every emission, null or not, triggers
        // presenter.onRefresh.
        PreferencesManager.getInstance().hiddenVideosLiveData.observe(this) { hiddenVideos ->
            if (hiddenVideos != null) {
                adapterTop.setDownloadedIds(hiddenVideos)
                adapterBottom.setDownloadedIds(hiddenVideos)
            }
            presenter.onRefresh()
        }

        viewModel.language.observe(this) {
            setContentLanguage(it)
        }

        viewModel.monetizationType.observe(this) { type ->
            setMonetizationType(type!!)
        }
    }

    /**
     * Splits by position: videos A, B, C, D, E give the top row A, C, E and the bottom row B, D,
     * each wrapped in a VideoPage with the selected playlist's id, or null when none is selected.
     */
    private fun handleVideos(uiState: HomeUiState) {
        if (columnCount == 1) {
            adapterTop.updateData(VideoPage(uiState.selectedPlaylist?.id, uiState.videos))
        } else if (columnCount == 2) {
            val topData = uiState.videos.filterIndexed { i, _ -> i % 2 == 0 }
            val bottomData = uiState.videos.filterIndexed { i, _ -> i % 2 == 1 }
            adapterTop.updateData(VideoPage(uiState.selectedPlaylist?.id, topData))
            adapterBottom.updateData(VideoPage(uiState.selectedPlaylist?.id, bottomData))
        }
    }

    /**
     * Runs the stored expand animation at most once per tap; clearing pendingVideo afterwards
     * makes a repeated call do nothing until the next unlocked tap.
     */
    override fun animateThumbnail() {
        pendingVideo?.let {
            animateThumbnailToDetail(it.recyclerView, it.video, it.bounds)
            pendingVideo = null
        }
    }

    /**
     * Animates only when the dismissed dialog's video id matches the pending video; pendingVideo
     * is left set here.
     */
    override fun onPremiumDialogNotNowClicked(videoId: String) {
        pendingVideo?.let {
            if (it.video.identifier == videoId) {
                animateThumbnailToDetail(it.recyclerView, it.video, it.bounds)
            }
        }
    }

    /**
     * A null url leaves the current image; only thumbnailTwo, the overlay that does not fade, is
     * replaced.
     */
    override fun updateThumbnail(url: String?) {
        if (url != null) {
            Picasso.get()
                .load(url)
                .into(_binding.thumbnailTwo)
        }
    }

    /**
     * Both overlays are placed over the tapped tile, then grow to the real screen size and slide
     * to 0,0 together while thumbnailOne fades out. For bounds 40, 10, 200, 120 in a row at y 300,
     * the overlays start at x 40, y 310, sized 200 by 120.
     */
    private fun animateThumbnailToDetail(rv: RecyclerView, video: Video, rect: Rect) {
        Picasso.get()
            .load(video.thumbnailUrl)
            .noFade()
            .into(_binding.thumbnailOne)
        Picasso.get()
            .load(video.thumbnailUrl)
            .noFade()
            .into(_binding.thumbnailTwo)
        // Reset because the previous run left thumbnailOne's alpha at 0.
        _binding.thumbnailOne.alpha = 1f
        presenter.onThumbnailExpanding(video)
        // rect.top is relative to the row, so the row's y is added to place the overlay in the
        // activity layout; x uses rect.left unchanged.
        val marginTop = rv.y + rect.top
        val imageLayoutParams1 = _binding.thumbnailOne.layoutParams as ConstraintLayout.LayoutParams
        imageLayoutParams1.width = rect.right
        imageLayoutParams1.height = rect.bottom
        _binding.thumbnailOne.layoutParams = imageLayoutParams1
        _binding.thumbnailOne.x = rect.left.toFloat()
        _binding.thumbnailOne.y = marginTop
        val imageLayoutParams2 = _binding.thumbnailTwo.layoutParams as ConstraintLayout.LayoutParams
        imageLayoutParams2.width = rect.right
        imageLayoutParams2.height = rect.bottom
        _binding.thumbnailTwo.layoutParams = imageLayoutParams2
        _binding.thumbnailTwo.x = rect.left.toFloat()
        _binding.thumbnailTwo.y = marginTop
        // With a single value, each ObjectAnimator starts from the property's current value, which
        // was just set to the tile position.
        val x1 = ObjectAnimator.ofFloat(_binding.thumbnailOne, "x", 0f)
        val y1 = ObjectAnimator.ofFloat(_binding.thumbnailOne, "y", 0f)
        val x2 = ObjectAnimator.ofFloat(_binding.thumbnailTwo, "x", 0f)
        val y2 = ObjectAnimator.ofFloat(_binding.thumbnailTwo, "y", 0f)
        // The target size is the full real screen size, including system bars.
        val screenSizePoint = this@HomeActivity.getRealScreenSize()
        val widthUpdater = ValueAnimator.ofInt(rect.right, screenSizePoint.x)
        // Width and height change through layout params with requestLayout on every frame, so the
        // views are really resized rather than scaled.
        widthUpdater.addUpdateListener {
            val imageLayoutParams = _binding.thumbnailOne.layoutParams
            imageLayoutParams.width = (it.animatedValue as Int)
            _binding.thumbnailOne.requestLayout()
            val imageLayoutParams2 = _binding.thumbnailTwo.layoutParams
            imageLayoutParams2.width = (it.animatedValue as Int)
            _binding.thumbnailTwo.requestLayout()
        }
        val heightUpdater = ValueAnimator.ofInt(rect.bottom, screenSizePoint.y)
        heightUpdater.addUpdateListener {
            val imageLayoutParams = _binding.thumbnailOne.layoutParams
            imageLayoutParams.height = (it.animatedValue as Int)
            _binding.thumbnailOne.requestLayout()
            val imageLayoutParams2 = _binding.thumbnailTwo.layoutParams
            imageLayoutParams2.height = (it.animatedValue as Int)
            _binding.thumbnailTwo.requestLayout()
        }
        // Only thumbnailOne fades; thumbnailTwo stays opaque and is what remains on screen at the
        // end.
        val alpha = ObjectAnimator.ofFloat(_binding.thumbnailOne, "alpha", 0f)
        val set = AnimatorSet()
        // One duration applies to all seven animators, since they are played together.
        set.duration = resources.getInteger(android.R.integer.config_mediumAnimTime).toLong()
        set.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                // The presenter opens the video only after the whole set finishes, with flags
                // false and true.
                presenter.onVideoClicked(video.identifier, false, true)
            }

            override fun onAnimationStart(animation: Animator) {
                super.onAnimationEnd(animation)
                // The overlays become visible only when the set starts; onResume hides them again.
                _binding.thumbnailOne.visibility = View.VISIBLE
                _binding.thumbnailTwo.visibility = View.VISIBLE
            }
        })
        set.playTogether(listOf(x1, y1, widthUpdater, heightUpdater, x2, y2, alpha))
        set.start()
    }

    override fun onResume() {
        super.onResume()
        // Hides overlays left full screen by the last expand animation when returning to this
        // screen.
        _binding.thumbnailOne.visibility = View.GONE
        _binding.thumbnailTwo.visibility = View.GONE
        // Both rows re-check video access on every resume.
        adapterTop.refreshAccess()
        adapterBottom.refreshAccess()
        presenter.onResume()
        // Reports the home screen name to Firebase Analytics on each resume.
        FirebaseAnalytics.getInstance(this).setCurrentScreen(this, getString(R.string.analytics_screen_home), null)
    }

    override fun onHideVideoClicked(videoId: String) {
        presenter.onHideVideo(videoId)
    }

    /**
     * Passes this activity as the HomeView, through which the presenter calls animateThumbnail and
     * updateThumbnail.
     */
    private fun initPresenter() {
        val applicationContext = applicationContext
        val repository = ServiceLocator.INSTANCE.provideRepository(this)
        val navigator = ServiceLocator.INSTANCE.provideNavigator(this)
        // A new billing source is created each time the activity is created.
        val billingDataSource = BillingFactory.INSTANCE.createBilling(this)
        presenter = HomePresenter(
            applicationContext,
            repository,
            navigator,
            this,
            viewModel,
            billingDataSource
        )
    }

    private fun onDeleteVideoClicked(video: Video) {
        presenter.onDeleteVideo(video)
    }

    private fun onDownloadVideoClicked(video: Video) {
        presenter.onDownloadVideo(video)
    }

    private fun openRelatedApp(app: RelatedApp) {
        presenter.onAppSelected(app)
    }

    /**
     * The add button maps to the presenter's search action.
     */
    private fun onPrimaryButtonClicked() {
        presenter.onSearchClicked()
    }

    /**
     * Settings open through the parental gate.
     */
    private fun onSecondaryButtonClicked() {
        presenter.onSettingsClicked()
    }

    private fun openVideoDetail(rv: RecyclerView, video: Video, rect: Rect, isLocked: Boolean) {
        logVideoSelected(video, R.string.log_video_home)
        // Locked videos skip the animation and go straight to the presenter with flags true and
        // false, unlike the post-animation call.
        if (isLocked) {
            presenter.onVideoClicked(video.identifier, true, false)
        } else {
            // An unlocked video stores the row, video and bounds first; the animation runs later when
            // animateThumbnail or the premium dialog's "not now" callback is reached.
            pendingVideo = VideoToAnimate(rv, video, rect)
            presenter.onVideoTapped(video.identifier)
        }
    }

    private fun onVideoLongClicked(video: Video) {
        // The sheet's choice comes back through onHideVideoClicked, which forwards the id to the
        // presenter.
        HideVideoSheetFragment.newInstance(video.identifier, video.title).show(supportFragmentManager, null)
    }

    private fun showFallbackReview() {
        FallbackReviewDialog().show(supportFragmentManager, null)
    }

    /**
     * Exceptions from stopService are printed and swallowed, so a failure never interrupts
     * onCreate or onNewIntent.
     */
    private fun stopPlayerService() {
        try {
            stopService(Intent(this, PlayerService::class.java))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun requestReview() {
        // The in-app review flow is not requested below Lollipop; a fallback dialog is shown and
        // the presenter's onReviewFinished is called right away.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            showFallbackReview()
            presenter.onReviewFinished()
            return
        }

        val reviewManager = ReviewManagerFactory.create(this)
        val request = reviewManager.requestReviewFlow()
        // onReviewFinished runs after the review flow completes; if the request fails, no review is
        // shown and onReviewFinished runs at once.
        request.addOnCompleteListener { reviewTask ->
            if (reviewTask.isSuccessful) {
                val reviewInfo = reviewTask.result
                val reviewFlow = reviewManager.launchReviewFlow(this, reviewInfo)
                // Only completion is observed here; the outcome of the flow is not read before
                // calling onReviewFinished.
                reviewFlow.addOnCompleteListener {
                    presenter.onReviewFinished()
                }
            } else {
                presenter.onReviewFinished()
            }
        }
    }

    /**
     * Scales the background image matrix so the image covers the view, never below its original size
     */
    private fun scaleBackgroundImage(imageWidth: Int, imageHeight: Int) {
        // Waits for a global layout so the view has its real size; the listener removes itself
        // first, so the scaling runs once.
        _binding.thumbnailFour.viewTreeObserver
                .addOnGlobalLayoutListener(
                        object : ViewTreeObserver.OnGlobalLayoutListener {
                            override fun onGlobalLayout() {
                                try {
                                    _binding.thumbnailFour.viewTreeObserver.removeOnGlobalLayoutListener(this)
                                    // For a 1536 by 864 view and a 768 by 576 image the ratios are
                                    // 2 and 1.5, giving scale 2; a 600 by 400 view gives 0.78 and
                                    // 0.69, raised to 1.
                                    val widthRatio = _binding.thumbnailFour.width.toFloat() / imageWidth
                                    val heightRatio = _binding.thumbnailFour.height.toFloat() / imageHeight
                                    val scale = max(widthRatio, heightRatio).coerceAtLeast(1f)
                                    val matrix = Matrix()
                                    matrix.postScale(scale, scale)
                                    // Any exception leaves the view's existing image matrix
                                    // unchanged.
                                    _binding.thumbnailFour.imageMatrix = matrix
                                } catch (ex: Exception) {
                                    // Do nothing
                                }
                            }
                        })
    }
}
