/*
 * Adapter for a RecyclerView that mixes video cards with related-app tiles. The caller supplies
 * rows through updateData, downloaded ids through setDownloadedIds, and access changes through
 * refreshAccess, and each of these triggers a rebind. While the repository reports no
 * monetization, binding locks videos beyond a few free positions. Each video card then gets
 * exactly one action state: delete, lock, downloaded overlay, download, or none. Clicks go to the
 * constructor callbacks, and a video click also carries the thumbnail's on-screen bounds and the
 * lock flag.
 */
package app.home.presenter

import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import net.syvonix.loolookids.R
import app.databinding.RelatedAppItemBinding
import app.repository.Repository
import app.util.PlatformInfo
import app.util.AdapterDiffKt.dispatchDiff
import app.util.CollectionsKt.replaceAll
import com.squareup.picasso.Picasso
import net.syvonix.loolookids.model.Video
import net.syvonix.loolookids.model.config.RelatedApp

/**
 * firstItemHidden and showsExtras only decide how many leading positions stay unlocked, and every
 * user action is handed to one of the five lambdas rather than handled here.
 */
class DownloadableVideoAdapter(
    private val repository: Repository,
    private val firstItemHidden: Boolean,
    private val showsExtras: Boolean,
    private val videoClickListener: (Video, android.graphics.Rect, Boolean) -> Unit,
    private val downloadClickListener: (Video) -> Unit,
    private val relatedAppClickListener: (RelatedApp) -> Unit,
    private val deleteClickListener: (Video) -> Unit,
    private val longVideoClickListener: (Video) -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val VIDEO = 1
        private const val RELATED_APP = 2
    }

    /**
     * Starts null, so the first page with a non-null key takes the full-reload path in updateData.
     */
    private var lastKey: String? = null
    private val items = mutableListOf<Any>()
    /**
     * Captured once at construction and changed only by refreshAccess, so a new monetization state
     * is not seen until refreshAccess is called.
     */
    private var hasAccess = repository.isMonetized()
    private var downloadedIds: Set<String> = emptySet()

    /**
     * Any visible card may switch between the downloaded overlay and an action icon, so every row
     * is rebound.
     */
    fun setDownloadedIds(ids: Set<String>) {
        downloadedIds = ids
        notifyDataSetChanged()
    }

    /**
     * A new key means a different page, so the list is swapped and fully redrawn. For the same
     * key, dispatchDiff runs while items still holds the old rows, so it can compare old and new
     * before replaceAll overwrites them.
     */
    fun updateData(data: VideoPage) {
        if (lastKey != data.key) {
            lastKey = data.key
            replaceAll(items, data.items)
            notifyDataSetChanged()
        } else {
            dispatchDiff(this, items, data.items)
            replaceAll(items, data.items)
        }
    }

    /**
     * Rebinds only when the monetization answer actually changed, which avoids redrawing every row
     * on each call.
     */
    fun refreshAccess() {
        val newAccess = repository.isMonetized()
        if (newAccess != hasAccess) {
            hasAccess = newAccess
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Anything that is not a RelatedApp is treated as a video, and onBindViewHolder casts it to
     * Video, so items may hold only those two types.
     */
    override fun getItemViewType(position: Int): Int {
        return when (items[position]) {
            is RelatedApp -> RELATED_APP
            else -> VIDEO
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is VideoCardHolder -> {
                val video = items[position] as Video
                // If firstItemHidden is set, positions 0 to 2 are free and 3 onward are hidden.
                // Otherwise only position 0 is free, or positions 0 and 1 when showsExtras is set.
                // For example, with showsExtras true, position 1 gives true && (false || false),
                // which is false.
                val isHidden = if (firstItemHidden) {
                    position >= 3
                } else {
                    position >= 1 && (!showsExtras || position != 1)
                }
                val shouldHide = !hasAccess && isHidden

                holder.statusIcon.visibility = if (shouldHide) View.VISIBLE else View.GONE

                // Recycled holders may still have a load pending for an earlier video, so it is
                // cancelled before the new URL is loaded.
                Picasso.get().cancelRequest(holder.thumbnail)
                Picasso.get()
                    .load(video.thumbnailUrl)
                    .placeholder(R.drawable.bg_placeholder)
                    .into(holder.thumbnail)

                holder.titleView.text = video.title

                // Action icon logic
                if (video.downloadPlaylist == true) {
                    // Playlist file: show delete
                    holder.actionButton.setImageResource(R.drawable.ic_list_delete)
                    holder.actionButton.visibility = View.VISIBLE
                    holder.overlayView.visibility = View.GONE
                    holder.actionButton.setOnClickListener { deleteClickListener(video) }
                } else if (shouldHide) {
                    // Locked: show lock icon, not clickable
                    holder.actionButton.setImageResource(R.drawable.ic_action_locked)
                    holder.actionButton.visibility = View.VISIBLE
                    holder.overlayView.visibility = View.GONE
                    holder.actionButton.setOnClickListener(null)
                    // setOnClickListener(null) does not reset clickability, so it is cleared here.
                    // A later setOnClickListener with a lambda makes the view clickable again.
                    holder.actionButton.isClickable = false
                } else if (downloadedIds.contains(video.identifier)) {
                    // Downloaded: show overlay instead of the action icon
                    holder.overlayView.visibility = View.VISIBLE
                    holder.actionButton.visibility = View.GONE
                } else if (!repository.isVideoCached(video)) {
                    // Not downloaded, not locked: show download icon
                    holder.actionButton.setImageResource(R.drawable.ic_action_download)
                    holder.actionButton.visibility = View.VISIBLE
                    holder.overlayView.visibility = View.GONE
                    holder.actionButton.setOnClickListener { downloadClickListener(video) }
                } else {
                    holder.actionButton.visibility = View.GONE
                    holder.overlayView.visibility = View.GONE
                }

                // The offsets of the item, the card and the thumbnail are summed to get the
                // position. The last two Rect arguments are the thumbnail width and that width
                // times 9/16 in integer math, so a width of 320 gives 180.
                holder.itemView.setOnClickListener {
                    // Thumbnail bounds with a 16:9 aspect ratio
                    val holderX = holder.itemView.x
                    val x = (holderX + holder.cardView.x + holder.thumbnail.x).toInt()
                    val y = (holder.itemView.y + holder.cardView.y).toInt()
                    val rect = Rect(x, y, holder.thumbnail.width, holder.thumbnail.width * 9 / 16)
                    videoClickListener(video, rect, shouldHide)
                }
                holder.itemView.setOnLongClickListener {
                    longVideoClickListener(video)
                    // Returning true consumes the long press, so a normal click does not also
                    // fire.
                    true
                }
            }
            is RelatedAppBindingHolder -> {
                val app = items[position] as RelatedApp
                holder.bind(app)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            RELATED_APP -> {
                val binding = RelatedAppItemBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
                RelatedAppBindingHolder(binding)
            }
            else -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.video_item, parent, false)
                VideoCardHolder(view)
            }
        }
    }

    inner class VideoCardHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The !! makes the holder throw as soon as it is created if video_item lacks any of these
         * ids.
         */
        val cardView: CardView = itemView.findViewById(R.id.card)!!
        val thumbnail: ImageView = itemView.findViewById(R.id.image)!!
        val statusIcon: ImageView = itemView.findViewById(R.id.status_icon)!!
        val titleView: TextView = itemView.findViewById(R.id.title)!!
        val actionButton: ImageView = itemView.findViewById(R.id.action_button)!!
        val overlayView: View = itemView.findViewById(R.id.overlay)!!
    }

    inner class RelatedAppBindingHolder(
        private val binding: RelatedAppItemBinding,
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(relatedApp: RelatedApp) {
            // The badge is set GONE only when isDisabled() is true. Otherwise its visibility is
            // left as the layout or an earlier bind set it.
            if (PlatformInfo.INSTANCE.isDisabled()) {
                binding.badge.visibility = View.GONE
            }
            Picasso.get().cancelRequest(binding.icon)
            Picasso.get()
                .load(relatedApp.icon)
                .placeholder(R.drawable.bg_placeholder)
                .into(binding.icon)
            binding.name.text = relatedApp.name
            binding.root.setOnClickListener {
                relatedAppClickListener(relatedApp)
            }
        }
    }
}
