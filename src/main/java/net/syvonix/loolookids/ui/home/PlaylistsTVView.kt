/*
 * Renders playlists as a horizontally scrolling row of focusable items for key navigation, where
 * the focused item becomes the selected playlist. PlaylistRowLayout.focusSearch steers left and
 * right moves between neighbours and sets keyNavigating. Each PlaylistTVItemView.onFocusChanged
 * reads that flag to tell an in-row move from focus arriving from outside. Focus arriving from
 * outside is redirected to the selected item, and focusRequested carries the redirect over so that
 * item pulses instead of simply growing. Selection changes refresh every item's background and
 * scale, and focus gains scroll the row so the item plus a 50-unit margin is visible.
 */
package net.syvonix.loolookids.ui.home

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import app.databinding.PlaylistTvItemBinding
import net.syvonix.loolookids.R
import net.syvonix.loolookids.model.config.Playlist
import app.util.dpToPx
import app.util.ImageViewKt.loadUrl

class PlaylistsTVView constructor(
    context: Context, attrs: AttributeSet?
) : HorizontalScrollView(context, attrs) {

    private val container: PlaylistRowLayout
    private var playlists: List<Playlist> = emptyList()
    private var selectedPlaylist: Playlist? = null

    /**
     * Set when focus is redirected to the selected item, and cleared by the next in-row focus
     * gain.
     */
    private var focusRequested = false
    /**
     * Set by focusSearch just before a neighbour takes focus, and cleared when that item gains
     * focus.
     */
    private var keyNavigating = false

    init {
        isHorizontalScrollBarEnabled = false

        container = PlaylistRowLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT
            )
            gravity = Gravity.CENTER
            orientation = LinearLayout.HORIZONTAL
            setPaddingRelative(context.dpToPx(50), 0, context.dpToPx(50), 0)
        }
        addView(container)
    }

    // The listener is currently not retained.
    fun setListener(listener: PlaylistTVListener) {
    }

    fun setPlaylists(playlists: List<Playlist>) {
        // A list equal by == keeps the existing item views and the current selection.
        if (playlists == this.playlists)
            return

        container.removeAllViews()
        // Selection is cleared, so it must be set again for the new items.
        selectedPlaylist = null
        this.playlists = playlists

        playlists.forEach{ playlist ->
            addItemView(playlist)
        }
    }

    fun setSelectedPlaylist(playlist: Playlist?) {
        // Only a different id refreshes the items; the same id only swaps in the new object, and
        // null is ignored.
        if (playlist != null && playlist.id != selectedPlaylist?.id) {
            selectedPlaylist = playlist
            refreshSelection(playlist, playlist)
        } else if (playlist != null) {
            selectedPlaylist = playlist
        }
    }

    private fun addItemView(playlist: Playlist) {
        val item = PlaylistTVItemView(context)
        item.setPlaylist(playlist)
        container.addView(item)
    }

    private fun resolveBackground(playlist: Playlist?, hasFocus: Boolean): Int {
        // Focused and selected items both get the selected background.
        return if (hasFocus) R.drawable.button_bg_selected
        else {
            if (selectedPlaylist?.id == playlist?.id)
                R.drawable.button_bg_selected
            else R.drawable.button_bg
        }
    }

    private fun scrollToItem(item: View, direction: Int) {
        // Posted so the item's position and width are read after layout.
        post {
            scrollIntoViewDeferred(item, direction)
        }
    }

    private fun scrollIntoViewDeferred(item: View, direction: Int) {
        val padding = context.dpToPx(50)
        val itemWidth = item.measuredWidth
        val itemLeft = item.x.toInt()
        val viewWidth = measuredWidth
        val scrollx = scrollX

        // With a 150 px margin, a view 1000 wide at scrollX 0 and an item at x 900 that is 200
        // wide, moving right gives 1250, past the visible end, so the row scrolls to 250 and the
        // item's right edge plus margin meets the view's right edge. Any other direction targets
        // the item's left edge minus the margin, and a negative target leaves the scroll
        // unchanged.
        val scrollX = when (direction) {
            View.FOCUS_RIGHT -> itemLeft + itemWidth + padding
            else -> itemLeft - padding
        }

        if (scrollX < 0)
            return

        // Scrolls only when the target lies outside the visible range.
        if (scrollX < scrollx || scrollX > scrollx + viewWidth) {
            when (direction) {
                View.FOCUS_RIGHT -> {
                    val destScroll = scrollX - viewWidth
                    smoothScrollTo(destScroll, 0)
                }

                else -> {
                    smoothScrollTo(scrollX, 0)
                }
            }
        }
    }

    private fun refreshSelection(oldPlaylist: Playlist?, newPlaylist: Playlist?) {
        // Takes the row as the first child and refreshes every item, so each one recomputes
        // background and scale from focus and the current selection.
        val row = getChildAt(0) as LinearLayout
        for (i in 0 until row.childCount) {
            (row.getChildAt(i) as PlaylistTVItemView).refreshState()
        }
    }

    inner class PlaylistTVItemView constructor(
        context: Context, attrs: AttributeSet? = null
    ) : LinearLayout(context, attrs) {

        private val binding: PlaylistTvItemBinding
        private var playlist: Playlist? = null

        init {
            binding = PlaylistTvItemBinding.inflate(LayoutInflater.from(context), this)
            gravity = Gravity.CENTER
            orientation = VERTICAL

            isFocusable = true
            isFocusableInTouchMode = true
        }

        private fun pulseAnimation() {
            // Animates the icon from the grown scale up to 1.25 and back.
            val scaleX = ObjectAnimator.ofFloat(binding.ivIcon, "scaleX", 1.15f, 1.25f, 1.15f)
            val scaleY = ObjectAnimator.ofFloat(binding.ivIcon, "scaleY", 1.15f, 1.25f, 1.15f)

            val set = AnimatorSet()
            set.playTogether(scaleX, scaleY)
            set.start()
        }

        fun setPlaylist(playlist: Playlist) {
            this.playlist = playlist
            binding.tvTitle.text = playlist.title

            loadUrl(binding.ivIcon, playlist.icon ?: "")
            // Matches only if a selection is already set when the item is built; direction 0 takes
            // the left-edge branch of the scroll.
            if (playlist.id == selectedPlaylist?.id) {
                binding.ivIcon.setBackgroundResource(resolveBackground(this.playlist, isFocused))
                binding.ivIcon.scaleX = 1.15f
                binding.ivIcon.scaleY = 1.15f

                scrollToItem(this, 0)
            }
        }

        fun refreshState() {
            binding.ivIcon.setBackgroundResource(resolveBackground(playlist, isFocused))

            // Focused and selected items keep the grown 1.15 scale; all others return to 1.
            val scale = if (isFocused || playlist?.id == selectedPlaylist?.id)
                1.15f
            else 1f

            binding.ivIcon.animate()
                .scaleX(scale)
                .scaleY(scale)
                .start()
        }

        override fun onFocusChanged(gainFocus: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
            Log.e("PlaylistTVView", "onFocusChanged: $gainFocus  direction: $direction Rect: $previouslyFocusedRect")
            // A null rect means focus came from requestFocus(), including the redirect below, and
            // keyNavigating marks a left or right move inside the row; both count as in-row focus.
            if (previouslyFocusedRect == null || keyNavigating) {
                if (gainFocus) {
                    keyNavigating = false
                    // Gaining focus makes this item the selection, which refreshes all items when
                    // the id changes.
                    playlist?.let { setSelectedPlaylist(it) }

                    if (focusRequested)
                        pulseAnimation()
                    else {
                        binding.ivIcon.animate()
                            .scaleX(1.15f)
                            .scaleY(1.15f)
                            .start()
                    }

                    focusRequested = false
                    scrollToItem(this, direction)
                } else {
                    // The selected item keeps its grown icon after losing focus.
                    if (playlist?.id != selectedPlaylist?.id) {
                        binding.ivIcon.animate()
                            .scaleX(1.0f)
                            .scaleY(1.0f)
                            .start()
                    }
                }

                binding.ivIcon.setBackgroundResource(resolveBackground(playlist, gainFocus))
                super.onFocusChanged(gainFocus, direction, previouslyFocusedRect)
                return
            }

            // Focus entering the row from outside is redirected to the selected item.
            val index = playlists.indexOf(selectedPlaylist)
            // If the selection is not in the list, the default focus handling runs unchanged.
            if (index != -1) {
                // If this is already the selected item it pulses now; otherwise the flag makes the
                // selected item pulse when requestFocus reaches it.
                if (playlist == selectedPlaylist)
                    pulseAnimation()
                else focusRequested = true
                container.getChildAt(index).requestFocus()
            } else {
                super.onFocusChanged(gainFocus, direction, previouslyFocusedRect)
            }
        }
    }


    inner class PlaylistRowLayout constructor(
        context: Context, attrs: AttributeSet? = null
    ) : LinearLayout(context, attrs) {

        override fun focusSearch(focused: View?, direction: Int): View? {
            Log.e("PlaylistTVView", "focusSearch: direction: $direction $focused")
            if (focused == null)
                return super.focusSearch(focused, direction)

            // Up, down and other directions use the default search, so they can leave the row.
            when (direction) {
                View.FOCUS_LEFT -> {
                    val index = indexOfChild(focused)
                    // At the first item a left move returns the focused item, so focus stays in
                    // the row; the last item does the same for right moves.
                    if (index != 0) {
                        keyNavigating = true
                        return getChildAt(index - 1) ?: super.focusSearch(focused, direction)
                    }
                }

                View.FOCUS_RIGHT -> {
                    val index = indexOfChild(focused)
                    if (index != childCount - 1) {
                        keyNavigating = true
                        return getChildAt(index + 1) ?: super.focusSearch(focused, direction)
                    }
                }

                else -> return super.focusSearch(focused, direction)
            }
            return focused
        }

    }

    interface PlaylistTVListener {
    }
}
