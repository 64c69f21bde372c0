/*
 * Renders playlists as a horizontally scrolling row of tappable items, where a tap selects that
 * playlist. setPlaylists builds one child per playlist in list order, so updateSelectionHighlight
 * can find an item's view by its index in playlists. Selection changes restyle only the new and
 * previous items and centre the new one after layout. The id "-1" is drawn with a fixed title and
 * a bundled icon.
 */
package net.syvonix.loolookids.ui.home

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import app.databinding.PlaylistItemBinding
import net.syvonix.loolookids.R
import net.syvonix.loolookids.model.config.Playlist
import app.util.ImageViewKt.loadResource
import app.util.ImageViewKt.loadUrl

class PlaylistsView constructor(
    context: Context, attrs: AttributeSet?
) : HorizontalScrollView(context, attrs) {

    private val container: LinearLayout
    private var playlists: List<Playlist> = emptyList()
    private var selectedPlaylist: Playlist? = null

    init {
        isHorizontalScrollBarEnabled = false

        container = LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT
            )
            gravity = Gravity.CENTER
            orientation = LinearLayout.HORIZONTAL
            setPaddingRelative(
                resources.getDimensionPixelSize(R.dimen.step_h_xs), 0,
                resources.getDimensionPixelSize(R.dimen.step_h_xs), 0
            )
        }
        addView(container)
    }

    fun setContentPadding(left: Int, top: Int, right: Int, bottom: Int) {
        container.setPaddingRelative(left, top, right, bottom)
    }

    fun setPlaylists(playlists: List<Playlist>) {
        // A list equal by == keeps the current items; the selection is kept across a rebuild.
        if (playlists == this.playlists)
            return

        container.removeAllViews()
        this.playlists = playlists

        playlists.forEach { playlist ->
            addPlaylistItem(playlist)
        }
    }

    fun setSelectedPlaylist(playlist: Playlist?) {
        // A new id restyles items, the same id only swaps in the new object, and null is ignored.
        // The old selection is read before the field changes so its item can be reset.
        if (playlist != null && selectedPlaylist?.id != playlist.id) {
            val old = selectedPlaylist
            updateSelectionHighlight(playlist, old)
            selectedPlaylist = playlist
        } else if (playlist != null) {
            selectedPlaylist = playlist
        }
    }

    private fun addPlaylistItem(playlist: Playlist) {
        val itemBinding = PlaylistItemBinding.inflate(LayoutInflater.from(context), container, false)
        // The "-1" item shows a string resource and a bundled icon instead of its own title and
        // icon URL.
        itemBinding.tvTitle.text = if (playlist.id == "-1") context.getString(R.string.watch_into) else playlist.title
        if (playlist.id == "-1")
            loadResource(itemBinding.ivIcon, R.drawable.ic_play_circle_filled)
        else
            loadUrl(itemBinding.ivIcon, playlist.icon ?: "")

        container.addView(itemBinding.root)

        // An item built while it is the selection starts highlighted and is centred once posted,
        // when its position and width are measured.
        if (playlist.id == selectedPlaylist?.id) {
            itemBinding.ivIcon.setBackgroundResource(R.drawable.button_bg_selected)
            itemBinding.ivIcon.scaleX = 1.15f
            itemBinding.ivIcon.scaleY = 1.15f

            itemBinding.root.post { centerBindingItem(itemBinding, this@PlaylistsView) }
        }

        itemBinding.root.setOnClickListener {
            setSelectedPlaylist(playlist)
        }
    }

    private fun updateSelectionHighlight(newPlaylist: Playlist, oldPlaylist: Playlist?) {
        // Index of the newly selected playlist, which is highlighted and centred.
        val newIdx = playlists.indexOfFirst { it.id == newPlaylist.id }
        if (newIdx > -1) {
            // Expects each child to be the item layout's LinearLayout root holding an ivIcon view;
            // otherwise the cast or !! throws.
            val row = container.getChildAt(newIdx) as LinearLayout
            val img = row.findViewById<ImageView>(R.id.ivIcon)!!
            img.setBackgroundResource(R.drawable.button_bg_selected)
            img.animate().scaleX(1.15f)
                .scaleY(1.15f)
                .start()
            row.post { centerLayout(row, this@PlaylistsView) }
        }

        // An id not found in the list leaves every item unchanged.
        val oldIdx = playlists.indexOfFirst { it.id == oldPlaylist?.id }
        if (oldIdx > -1) {
            val row = container.getChildAt(oldIdx) as LinearLayout
            val img = row.findViewById<ImageView>(R.id.ivIcon)!!
            img.setBackgroundResource(R.drawable.button_bg)
            img.animate().scaleX(1.0f)
                .scaleY(1.0f)
                .start()
        }
    }

    interface PlaylistListener {
    }

    // The listener is currently not retained.
    fun setListener(listener: PlaylistListener) {
    }

    companion object {
        private fun centerLayout(row: LinearLayout, view: PlaylistsView) {
            // Scrolls so the item's centre meets the view's centre: an item at x 600 and 200 wide
            // in a 1000 wide view gives 600 - 500 + 100 = 200.
            val centerScroll: Int = row.x.toInt() - view.measuredWidth / 2 + row.measuredWidth / 2
            view.smoothScrollTo(centerScroll, 0)
        }

        private fun centerBindingItem(
            itemBinding: PlaylistItemBinding, view: PlaylistsView
        ) {
            // Same centring as centerLayout, measured from the binding's root view.
            val centerScroll: Int =
                itemBinding.root.x
                    .toInt() - view.measuredWidth / 2 + itemBinding.root.measuredWidth / 2
            view.smoothScrollTo(centerScroll, 0)
        }
    }

}
