/*
 * Provides search on the leanback SearchSupportFragment and acts as its own SearchResultProvider.
 * Query changes and submits, whether they come from the leanback callbacks or from the text
 * watcher added on TV, go to presenter.search and to an optional host SearchQueryListener. The
 * presenter calls drawResults, which rebuilds the single row in mRowsAdapter, and
 * getResultsAdapter hands that adapter to leanback. On TV, the speech orb and edit text are looked
 * up inside the search bar so the orb is kept from holding focus. The presenter is only created in
 * onViewCreated, so the search callbacks depend on the view having been created.
 */
package net.syvonix.loolookids.ui.search

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.leanback.app.SearchSupportFragment
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.ObjectAdapter
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.Row
import androidx.leanback.widget.RowPresenter
import androidx.leanback.widget.SearchBar
import androidx.leanback.widget.SearchEditText
import androidx.leanback.widget.SpeechOrbView
import app.tv.adapter.HomeTvVideoAdapter
import app.tv.adapter.SearchResultsView
import app.util.logVideoSelected
import com.google.android.material.internal.TextWatcherAdapter
import net.syvonix.loolookids.LooLooApplication
import net.syvonix.loolookids.R
import net.syvonix.loolookids.ServiceLocator
import net.syvonix.loolookids.model.Video

class SearchTVFragment : SearchSupportFragment(), SearchSupportFragment.SearchResultProvider,
    SearchResultsView {

    /**
     * Set only when the host context implements SearchQueryListener, and cleared again in
     * onDetach.
     */
    private var queryListener: SearchQueryListener? = null
    /**
     * This field and searchEditText are filled only on the TV path of onCreateView and stay null
     * otherwise.
     */
    private var speechOrbView: SpeechOrbView? = null
    private var searchEditText: SearchEditText? = null
    private lateinit var presenter: SearchContract
    /**
     * Created in onCreate and returned unchanged by getResultsAdapter, so drawResults changes what
     * leanback shows by editing this same instance.
     */
    private lateinit var mRowsAdapter: ArrayObjectAdapter
    private val handler = Handler()

    /**
     * Host callbacks; a null query always arrives here as "".
     */
    interface SearchQueryListener {
        fun onSearchWordUpdated(word: String)
        fun onSearchSubmitted(word: String)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is SearchQueryListener) {
            queryListener = context
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = getString(R.string.title_format, getString(R.string.search))
        val listRowPresenter = ListRowPresenter()
        mRowsAdapter = ArrayObjectAdapter(listRowPresenter)
        setSearchResultProvider(this)
        // Clicks on result cards go to onItemClicked.
        setOnItemViewClickedListener { itemViewHolder, item, rowViewHolder, row ->
            onItemClicked(itemViewHolder, item, rowViewHolder, row)
        }
        if (LooLooApplication.Companion.isTv()) {
            // Voice search is handed to an empty callback
            try {
                // Any exception from registering the callback is ignored, so fragment creation
                // carries on.
                setSpeechRecognitionCallback { onVoiceRecognitionReady() }
            } catch (e: Exception) {
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // The lookups run only on TV, and only when the superclass returned a view.
        if (view != null && LooLooApplication.Companion.isTv()) {
            val searchBar = view.findViewById<View>(R.id.lb_search_bar) as? SearchBar
            if (searchBar != null) {
                speechOrbView = searchBar.findViewById<View>(R.id.lb_search_bar_speech_orb) as SpeechOrbView
                // Making the orb non-focusable and clearing its focus keeps D-pad focus from
                // landing on it.
                speechOrbView?.apply {
                    setOrbIcon(ContextCompat.getDrawable(activity!!, R.drawable.microphone_normal))
                    isFocusable = false
                    clearFocus()
                }
                val editText = searchBar.findViewById<View>(R.id.lb_search_text_editor) as? SearchEditText
                if (editText != null) {
                    searchEditText = editText
                    editText.setOnEditorActionListener { textView, actionId, event ->
                        onSearchEditorAction(editText, textView, actionId, event)
                    }
                    // Each edit is also sent to onQueryTextChange, which forwards it to the host
                    // and the presenter.
                    editText.addTextChangedListener(object : TextWatcherAdapter() {
                        override fun afterTextChanged(s: Editable) {
                            onQueryTextChange(s.toString())
                        }
                    })
                    // Keep the speech orb from taking the focus once the keyboard is dismissed
                    editText.setOnKeyboardDismissListener {
                        onKeyboardDismissed()
                    }
                }
            }
        }
        return view
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDetach() {
        super.onDetach()
        queryListener = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The !! requires the inflated search layout to contain lb_results_frame.
        view.findViewById<View>(R.id.lb_results_frame)!!.background =
            ContextCompat.getDrawable(view.context, R.drawable.loading_background)

        val repository = ServiceLocator.INSTANCE.provideRepository(view.context)
        val navigator =
            ServiceLocator.INSTANCE.provideNavigator(view.context as FragmentActivity)
        // The presenter is built with this fragment as its results view, followed by a first
        // search with an empty term.
        presenter = SearchPresenter(
            this,
            repository,
            navigator
        )

        presenter.search("")
    }

    private fun onItemClicked(
        itemViewHolder: Presenter.ViewHolder?,
        item: Any?,
        rowViewHolder: RowPresenter.ViewHolder?,
        row: Row?
    ) {
        // Both casts rely on drawResults putting only Video objects into the rows.
        activity?.logVideoSelected(item as Video, R.string.log_video_search)
        presenter.playVideo(item as Video, false)
    }

    private fun onVoiceRecognitionReady() {
    }

    private fun onSearchEditorAction(
        editText: SearchEditText,
        textView: TextView,
        actionId: Int,
        event: KeyEvent?
    ): Boolean {
        // Both the search action and the previous action submit the current text.
        when (actionId) {
            EditorInfo.IME_ACTION_SEARCH, EditorInfo.IME_ACTION_PREVIOUS -> {
                onQueryTextSubmit(editText.text.toString())
            }
        }
        // The previous action also drops focus from the orb. When resumed, it hides the keyboard
        // and returns true to consume the action; otherwise it returns false so default handling
        // goes on.
        if (actionId == EditorInfo.IME_ACTION_PREVIOUS) {
            speechOrbView?.let {
                it.isFocusable = false
                it.clearFocus()
            }
            if (isResumed) {
                val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
                imm?.hideSoftInputFromWindow(activity!!.currentFocus!!.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                return true
            }
        }
        return false
    }

    private fun onKeyboardDismissed() {
        speechOrbView?.let {
            it.isFocusable = false
            it.clearFocus()
        }
    }

    /**
     * A null query is turned into "" for both the listener and the presenter. Returning true marks
     * the change as handled.
     */
    override fun onQueryTextChange(newQuery: String?): Boolean {
        queryListener?.onSearchWordUpdated(newQuery ?: "")
        presenter.search(newQuery ?: "")
        return true
    }

    override fun onQueryTextSubmit(query: String?): Boolean {
        queryListener?.onSearchSubmitted(query ?: "")
        presenter.search(query ?: "")
        return true
    }

    /**
     * Replaces all rows with one ListRow that has no header and holds every video in list order.
     * Example: 3 videos give 1 row of 3 cards, and an empty list gives 1 empty row. A new
     * HomeTvVideoAdapter is made on each call and given the presenter.
     */
    override fun drawResults(videos: List<Video>) {
        mRowsAdapter.clear()
        val adapter = HomeTvVideoAdapter(presenter)
        val listRowAdapter = ArrayObjectAdapter(adapter)
        listRowAdapter.addAll(0, videos)
        val item = ListRow(null, listRowAdapter)
        mRowsAdapter.add(item)
    }

    override fun getResultsAdapter(): ObjectAdapter {
        return mRowsAdapter
    }

}
