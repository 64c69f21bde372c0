/*
 * Shows a TV home screen that splits one playlist's videos across two horizontal rows and sends
 * clicks, long presses and banner taps to a presenter. onCreate sets up both row adapters and then
 * observes the view model before it builds the presenter, because the presenter is handed that
 * same view model. Each uiState emission goes through submitItems, which interleaves the videos
 * and decides where D-pad focus lands using the restoreFocus and firstLoad flags. Clicking an
 * unlocked video enlarges a copy of its thumbnail to full screen, and the presenter is told to
 * play only when that animation ends.
 */
package net.syvonix.loolookids.ui.home

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import app.databinding.HomeTvBinding
import app.home.presenter.HomePresenter
import app.home.presenter.HomeView
import app.home.presenter.HomeViewModel
import app.home.presenter.HomeUiState
import app.home.presenter.HorizontalSpacingDecoration
import app.home.presenter.MixedContentAdapter as VideoRowAdapter
import app.home.presenter.VideoPage
import app.util.ConsentManager
import app.util.dpToPx
import app.util.getRealScreenSize
import app.util.logEvent
import app.util.logVideoSelected
import app.util.setContentLanguage
import app.util.setDeviceTypeProperty
import app.util.setMonetizationType
import com.google.firebase.analytics.FirebaseAnalytics
import com.squareup.picasso.Picasso
import net.syvonix.loolookids.BillingFactory
import net.syvonix.loolookids.R
import net.syvonix.loolookids.ServiceLocator
import net.syvonix.loolookids.model.Video
import net.syvonix.loolookids.model.config.RelatedApp
import net.syvonix.loolookids.ui.LooLooTVActivity
import net.syvonix.loolookids.ui.common.CustomLinearLayoutManager

/**
 * Acts both as the HomeView the presenter calls back into and as the listener for the hide-video
 * sheet; all lateinit fields are assigned during onCreate, and reading any of them before that
 * throws UninitializedPropertyAccessException.
 */
class HomeTVActivity : LooLooTVActivity(), HomeView, HideVideoSheetFragment.HideVideoListener {

    private lateinit var _binding: HomeTvBinding
    private lateinit var presenter: HomeCallbacks
    private lateinit var viewModel: HomeViewModel
    private lateinit var adapterTop: VideoRowAdapter
    private lateinit var adapterBottom: VideoRowAdapter
    /**
     * Set only by onHideVideoClicked, so the next submitItems puts focus back at the same child
     * index instead of moving it to the start of a row.
     */
    private var restoreFocus = false
    /**
     * Stays true until the first submitItems call, which is the only time a screen with no focused
     * row gives focus to the first top card.
     */
    private var firstLoad = true

    private fun openRelatedApp(relatedApp: RelatedApp) {
        presenter.onAppSelected(relatedApp)
    }

    private fun onVideoLongClicked(video: Video) {
        HideVideoSheetFragment.newInstance(video.identifier, video.title).show(supportFragmentManager, null)
    }

    override fun onHideVideoClicked(videoId: String) {
        // The flag is set before the presenter is told, so it is already true when a later uiState
        // emission reaches submitItems.
        restoreFocus = true
        presenter.onHideVideo(videoId)
    }

    override fun updateThumbnail(url: String?) {
    }

    override fun animateThumbnail() {
    }

    override fun onResume() {
        super.onResume()
        // Hides the full-screen thumbnail copy that expandThumbnail made visible, so the rows show
        // again before focus is restored.
        _binding.thumbnailOne.visibility = View.GONE
        restoreFocusOnResume()
        adapterTop.refreshAccess()
        adapterBottom.refreshAccess()
        presenter.onResume()

        FirebaseAnalytics.getInstance(this).setCurrentScreen(this, getString(R.string.screen_home_tv), null)
    }

    private fun restoreFocusOnResume() {
        // The top row is checked first. Indices count laid-out child views, not adapter positions,
        // so index 2 means the third attached card in the row.
        val focusedChild = _binding.vRecyclerTop.focusedChild
        if (focusedChild != null) {
            val index = _binding.vRecyclerTop.indexOfChild(focusedChild)
            if (index >= 0) {
                // Posting defers the request until the current message has finished, so it runs
                // after any pending layout of the row.
                _binding.vRecyclerTop.post {
                    _binding.vRecyclerTop.getChildAt(index)?.requestFocus()
                }
            }
            return
        }

        val focusedChild2 = _binding.vRecyclerBottom.focusedChild
        if (focusedChild2 != null) {
            val index = _binding.vRecyclerBottom.indexOfChild(focusedChild2)
            if (index >= 0) {
                _binding.vRecyclerBottom.post {
                    _binding.vRecyclerBottom.getChildAt(index)?.requestFocus()
                }
            }
            return
        }

        // When neither row holds focus, the first attached top card is focused after 100 ms; if
        // the row has no children yet, getChildAt returns null and nothing is focused.
        _binding.vRecyclerTop.postDelayed({
            _binding.vRecyclerTop.getChildAt(0)?.requestFocus()
        }, 100)
    }

    private fun observeViewModel() {
        // ViewModelProviders.of(this) scopes the view model to this activity, so it outlives
        // configuration changes; it must be assigned before initPresenter reads it.
        viewModel = ViewModelProviders.of(this).get(HomeViewModel::class.java)
        // Every emission refreshes the playlist bar and replaces the contents of both rows.
        viewModel.uiState.observe(this) { state ->
            _binding.vPlaylists.setPlaylists(state.playlists)
            _binding.vPlaylists.setSelectedPlaylist(state.selectedPlaylist)
            submitItems(state)
        }
        viewModel.relatedApps.observe(this) { state ->
            _binding.adBanner.bind(state)
        }
        viewModel.language.observe(this) {  message ->
            setContentLanguage(message)
        }
        viewModel.monetizationType.observe(this) { monetization ->
            setMonetizationType(monetization)
        }
    }

    private fun submitItems(state: HomeUiState) {
        var topIndex = -1
        var bottomIndex = -1
        // The focused child index is read before updateData, because replacing the row data can
        // change which child holds focus.
        if (restoreFocus) {
            val focusedChild = _binding.vRecyclerTop.focusedChild
            if (focusedChild != null) {
                topIndex = _binding.vRecyclerTop.indexOfChild(focusedChild)
            } else {
                val focusedChild2 = _binding.vRecyclerBottom.focusedChild
                if (focusedChild2 != null) {
                    bottomIndex = _binding.vRecyclerBottom.indexOfChild(focusedChild2)
                }
            }
        }

        // Even positions fill the top row, odd positions the bottom row
        val topVideos = state.videos.filterIndexed { index, _ -> index % 2 == 0 }
        // For example, videos [a, b, c, d, e] give top [a, c, e] and bottom [b, d]; an empty list
        // leaves both rows empty.
        val bottomVideos = state.videos.filterIndexed { index, _ ->  index % 2 == 1 }
        // Both pages carry the same playlist id, which is null when no playlist is selected.
        adapterTop.updateData(VideoPage(state.selectedPlaylist?.id, topVideos))
        adapterBottom.updateData(VideoPage(state.selectedPlaylist?.id, bottomVideos))

        // After a hide, the saved index is focused again. Otherwise, if a row had focus, its first
        // card is focused and the other row scrolls to its start. With no focus, both rows scroll
        // to the start, and the top row takes focus only on the first load.
        if (restoreFocus) {
            if (topIndex >= 0) _binding.vRecyclerTop.post { _binding.vRecyclerTop.getChildAt(topIndex)?.requestFocus() }
            if (bottomIndex >= 0) _binding.vRecyclerBottom.post { _binding.vRecyclerBottom.getChildAt(bottomIndex)?.requestFocus() }
        } else if (_binding.vRecyclerTop.hasFocus()) {
            _binding.vRecyclerTop.post { _binding.vRecyclerTop.getChildAt(0)?.requestFocus() }
            _binding.vRecyclerBottom.post { _binding.vRecyclerBottom.scrollToPosition(0) }
        } else if (_binding.vRecyclerBottom.hasFocus()) {
            _binding.vRecyclerBottom.post { _binding.vRecyclerBottom.getChildAt(0)?.requestFocus() }
            _binding.vRecyclerTop.post { _binding.vRecyclerTop.scrollToPosition(0) }
        } else {
            _binding.vRecyclerTop.post { _binding.vRecyclerTop.scrollToPosition(0) }
            _binding.vRecyclerBottom.post { _binding.vRecyclerBottom.scrollToPosition(0) }
            if (firstLoad) {
                _binding.vRecyclerTop.post { _binding.vRecyclerTop.getChildAt(0)?.requestFocus() }
            }
        }
        // Both flags are cleared on every call, so restoreFocus affects only the update that comes
        // right after a hide.
        restoreFocus = false
        firstLoad = false
    }

    /**
     * posSize holds left and top as the position, with width in right and height in bottom. For
     * example, Rect(40, 10, 300, 170) starts a 300 by 170 copy at x 40, which then animates to x
     * 0, y 0 and the real screen size.
     */
    private fun expandThumbnail(recyclerView: RecyclerView, video: Video, posSize: Rect) {
        Picasso.get().load(video.thumbnailUrl).noFade().into(_binding.thumbnailOne)
        _binding.thumbnailOne.alpha = 1f
        presenter.onThumbnailExpanding(video)
        // posSize.top is added to the y offsets of contentLayout and the row, so it is treated as
        // relative to the row.
        val translationY = _binding.contentLayout.y + recyclerView.y + posSize.top
        val layoutParams = (_binding.thumbnailOne.layoutParams as ConstraintLayout.LayoutParams)
        layoutParams.width = posSize.right
        layoutParams.height = posSize.bottom
        _binding.thumbnailOne.layoutParams = layoutParams
        _binding.thumbnailOne.x = posSize.left.toFloat()
        _binding.thumbnailOne.y = translationY
        val x = ObjectAnimator.ofFloat(_binding.thumbnailOne, "x", 0f)
        val y = ObjectAnimator.ofFloat(_binding.thumbnailOne, "y", 0f)
        val screenSize = getRealScreenSize()
        // Width and height are layout sizes, so they change through layoutParams with a
        // requestLayout on every frame, while x and y are animated directly as view properties.
        val w = ValueAnimator.ofInt(posSize.right, screenSize.x)
        w.addUpdateListener {
            _binding.thumbnailOne.layoutParams.width = it.animatedValue as Int
            _binding.thumbnailOne.requestLayout()
        }
        val h = ValueAnimator.ofInt(posSize.bottom, screenSize.y)
        h.addUpdateListener {
            _binding.thumbnailOne.layoutParams.height = it.animatedValue as Int
            _binding.thumbnailOne.requestLayout()
        }
        val animatorSet = AnimatorSet()
        // The duration set on the AnimatorSet applies to all four animators, so they start and
        // finish together.
        animatorSet.duration = resources.getInteger(android.R.integer.config_mediumAnimTime).toLong()
        animatorSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                super.onAnimationEnd(animation)
                _binding.thumbnailOne.visibility = View.VISIBLE
            }

            // Playback starts only when the expansion has finished; presenter.onThumbnailExpanding has
            // already been called before the animation starts.
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                // Locked videos never reach this point: their click handlers in onCreate call
                // onVideoClicked with the lock flag set right away and skip the animation.
                presenter.onVideoClicked(video.identifier, false, false)
            }
        })
        animatorSet.playTogether(listOf(x, y, w, h))
        animatorSet.start()
    }

    /**
     * Needs viewModel to be assigned already, so it can only run after observeViewModel.
     */
    private fun initPresenter() {
        presenter = HomePresenter(
            applicationContext,
            ServiceLocator.INSTANCE.provideRepository(this),
            ServiceLocator.INSTANCE.provideNavigator(this),
            this,
            viewModel,
            BillingFactory.INSTANCE.createBilling(this),
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = HomeTvBinding.inflate(layoutInflater)
        setContentView(_binding.root)
        // Both rows get the same decoration and a horizontal CustomLinearLayoutManager, so their
        // cards line up one above the other.
        _binding.vRecyclerTop.addItemDecoration(HorizontalSpacingDecoration(-dpToPx(30), 0))
        _binding.vRecyclerTop.layoutManager = CustomLinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        // The two adapters differ only in firstItemHidden and in which RecyclerView
        // expandThumbnail uses to place the thumbnail copy.
        adapterTop = VideoRowAdapter(
            repository = ServiceLocator.INSTANCE.provideRepository(this),
            firstItemHidden = true,
            videoClickListener = { video, posSize, isLocked ->
                logVideoSelected(video, R.string.list_name_row_top)
                if (isLocked) {
                    presenter.onVideoClicked(video.identifier, true, false)
                } else {
                    expandThumbnail(_binding.vRecyclerTop, video, posSize)
                }
            },
            relatedAppClickListener = {
                logEvent(R.string.ad_row_clicked)
                openRelatedApp(it)
            },
            longVideoClickListener = ::onVideoLongClicked,
        )
        _binding.vRecyclerTop.adapter = adapterTop
        _binding.vRecyclerBottom.addItemDecoration(HorizontalSpacingDecoration(-dpToPx(30), 0))
        _binding.vRecyclerBottom.layoutManager = CustomLinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        adapterBottom = VideoRowAdapter(
            repository = ServiceLocator.INSTANCE.provideRepository(this),
            firstItemHidden = false,
            videoClickListener = { video, posSize, isLocked ->
                logVideoSelected(video, R.string.list_name_row_top)
                if (isLocked) {
                    presenter.onVideoClicked(video.identifier, true, false)
                } else {
                    expandThumbnail(_binding.vRecyclerBottom, video, posSize)
                }
            },
            relatedAppClickListener = {
                logEvent(R.string.ad_row_clicked)
                openRelatedApp(it)
            },
            longVideoClickListener = ::onVideoLongClicked,
        )
        _binding.vRecyclerBottom.adapter = adapterBottom
        _binding.addButton.setOnClickListener {
            presenter.onSearchClicked()
        }
        _binding.settingsButton.setOnClickListener { presenter.onSettingsClicked() }
        // The playlist bar starts hidden, even though each uiState emission still gives it the
        // playlists and the selected playlist.
        _binding.vPlaylists.visibility = View.GONE
        _binding.adBanner.setClickListener {
            logEvent(R.string.top_ad_clicked)
            openRelatedApp(it)
        }
        // This order matters because observeViewModel assigns the viewModel that initPresenter
        // passes to HomePresenter.
        observeViewModel()
        initPresenter()
        ConsentManager.INSTANCE.showConsentForm(this)
        setDeviceTypeProperty()
    }
}
