/*
 * Runs the phone search screen. Each edit in the search field goes to the presenter's search, and
 * the presenter hands results back through drawResults, which fills the list adapter. Tapping a
 * result hides the keyboard, logs the pick and asks the presenter to play it. The current term is
 * sent to Firebase Analytics when the keyboard hides or the activity stops, and lastSearchTerm
 * keeps the same term from being sent twice in a row. A cutout listener moves the back button and
 * filter row clear of the display cutout.
 */
package net.syvonix.loolookids.ui.search

import android.content.res.ColorStateList
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import app.databinding.SearchBinding
import app.keyboard.KeyboardVisibility
import app.subscribe.dialog.PremiumDialogFragment
import app.tv.adapter.SearchResultsView
import app.tv.adapter.VideoListAdapter
import app.util.hideKeyboard
import app.util.logVideoSelected
import app.util.ViewExtensionsKt
import app.util.showKeyboard
import com.google.firebase.analytics.FirebaseAnalytics
import net.syvonix.loolookids.R
import net.syvonix.loolookids.ServiceLocator
import net.syvonix.loolookids.model.Video
import net.syvonix.loolookids.ui.LooLooActivity

class SearchActivity : LooLooActivity(), SearchResultsView,
    PremiumDialogFragment.PremiumDialogListener {

    private lateinit var presenter: SearchContract

    /**
     * Built with the activity, but its click lambda reaches the presenter through openVideo, so
     * taps only work once onCreate has assigned the presenter.
     */
    private val adapter = VideoListAdapter(onClick = { openVideo(it) })

    /**
     * Holds the last term sent to analytics. Example: the user types "cats" and the keyboard
     * hides, so "cats" is logged; a later onStop with the same text logs nothing.
     */
    private var lastSearchTerm = ""

    private lateinit var _binding: SearchBinding

    /**
     * Blank text is never logged, and a term equal to the last one sent is skipped.
     */
    private fun logSearchTerm() {
        val term = _binding.searchField.text.toString()
        if (!term.isBlank() && term != lastSearchTerm) {
            lastSearchTerm = term
            FirebaseAnalytics.getInstance(this).logEvent(
                FirebaseAnalytics.Event.SEARCH,
                Bundle().apply {
                    putString(FirebaseAnalytics.Param.SEARCH_TERM, term)
                }
            )
        }
    }

    private fun onBackButtonClicked(view: View) {
        finish()
    }

    private fun onClearButtonClicked(view: View) {
        _binding.searchField.setText("")
    }

    /**
     * Only the keyboard hiding triggers logging; showing it does nothing.
     */
    private fun onKeyboardVisibilityChanged(keyboardIsShown: Boolean) {
        if (!keyboardIsShown) {
            logSearchTerm()
        }
    }

    /**
     * Called by the presenter as the SearchResultsView; the adapter simply takes the whole new
     * list.
     */
    override fun drawResults(videos: List<Video>) {
        adapter.setVideos(videos)
    }

    private fun openVideo(video: Video) {
        // The keyboard is closed before playback so it does not stay over the next screen.
        hideKeyboard()
        logVideoSelected(
            video,
            R.string.log_video_search
        )
        presenter.playVideo(video, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        _binding = SearchBinding.inflate(layoutInflater)
        setContentView(_binding.root)

        _binding.backButton.setOnClickListener { onBackButtonClicked(it) }

        ImageViewCompat.setImageTintList(
            _binding.clearButton,
            ColorStateList.valueOf(ContextCompat.getColor(this, R.color.primary))
        )
        _binding.clearButton.setOnClickListener { onClearButtonClicked(it) }

        _binding.searchField.hint =
            getString(R.string.results_by_criteria, getString(R.string.search))
        // Only afterTextChanged is used, so every edit starts a new search, including the
        // setText("") from the clear button.
        _binding.searchField.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // No implementation
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // No implementation
            }

            override fun afterTextChanged(s: Editable?) {
                presenter.search(s.toString())
            }

        })

        // Keyboard show and hide events feed onKeyboardVisibilityChanged for as long as this
        // activity lives.
        KeyboardVisibility.observeKeyboardUntilDestroyed(this) { isShown ->
            onKeyboardVisibilityChanged(isShown)
        }

        _binding.resultsList.layoutManager = LinearLayoutManager(this)
        _binding.resultsList.adapter = adapter

        // The presenter gets this activity as its results view, so its results come back through
        // drawResults.
        presenter = SearchPresenter(
            this,
            ServiceLocator.INSTANCE.provideRepository(this),
            ServiceLocator.INSTANCE.provideNavigator(this)
        )
        // Sends a first request with an empty term before the user types.
        presenter.search("")

        _binding.searchField.requestFocus()
        showKeyboard()

        // When the insets are null, no margins change. Example: leftInset 80 gives the back button
        // a start margin of search_margin_start + 80, and the filter layout gets leftInset +
        // smaller_padding at the start and rightInset + smaller_padding at the end.
        ViewExtensionsKt.setCutoutListener(_binding.searchField) { insets ->
            if (insets != null) {
                val leftInset = insets.safeInsetLeft
                val rightInset = insets.safeInsetRight

                val indent = resources.getDimensionPixelSize(R.dimen.smaller_padding)

                var params = _binding.backButton.layoutParams as ConstraintLayout.LayoutParams
                params.marginStart = resources.getDimensionPixelSize(R.dimen.search_margin_start) + leftInset
                _binding.backButton.layoutParams = params

                params = _binding.filterLayout.layoutParams as ConstraintLayout.LayoutParams
                params.marginStart = leftInset + indent
                params.marginEnd = rightInset + indent
                _binding.filterLayout.layoutParams = params
            }
        }
    }

    override fun onStop() {
        // The term is logged before super.onStop, while the binding is still in use.
        logSearchTerm()
        super.onStop()
    }

    override fun onPremiumDialogNotNowClicked(videoId: String) {
        // "Not now" in the premium dialog still plays the video, looked up by its id.
        presenter.playVideoById(videoId)
    }

    override fun onResume() {
        super.onResume()
        // Reports this screen to analytics under the search title each time the activity resumes.
        FirebaseAnalytics.getInstance(this).setCurrentScreen(this, getString(R.string.title_search), null)
    }

}
