/*
 * Adapter that shows videos and related-app tiles in a RecyclerView, using self-contained custom
 * item views instead of inflated layouts. Each updateData or refreshAccess call replaces state and
 * redraws the whole list. While the repository is not monetized, videos past the free positions
 * are bound as locked, and clicks pass the thumbnail bounds and lock flag to the callbacks.
 */
package app.home.presenter

import android.graphics.Rect
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.repository.Repository
import app.util.CollectionsKt.replaceAll
import net.syvonix.loolookids.model.Video
import net.syvonix.loolookids.model.config.RelatedApp

class MixedContentAdapter(
    private val repository: Repository,
    private val firstItemHidden: Boolean,
    private val videoClickListener: (Video, android.graphics.Rect, Boolean) -> Unit,
    private val relatedAppClickListener: (RelatedApp) -> Unit,
    private val longVideoClickListener: (Video) -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val VIDEO = 1
        private const val RELATED_APP = 2
    }

    private var title: String? = null
    private val items = mutableListOf<Any>()
    private var hasAccess = repository.isMonetized()

    /**
     * There is no diffing here: every page update redraws every row, and the key is only stored in
     * title.
     */
    fun updateData(data: VideoPage) {
        title = data.key
        replaceAll(items, data.items)
        notifyDataSetChanged()
    }

    /**
     * Rebinds all rows even when the access value is unchanged.
     */
    fun refreshAccess() {
        hasAccess = repository.isMonetized()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items.count()
    }

    override fun getItemViewType(position: Int): Int {
        return when (items[position]) {
            is RelatedApp -> RELATED_APP
            else -> VIDEO
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is VideoHolder -> {
                val video = items[position] as Video
                // Only position 0 is free, or positions 0 and 1 when firstItemHidden is set. For
                // example, with firstItemHidden true, position 1 gives true && (false || false),
                // which is false.
                val hidden = (position >= 1 && (!firstItemHidden || position != 1))
                val shouldHide = !hasAccess && hidden
                holder.videoView.bind(video, shouldHide)
                holder.itemView.setOnClickListener {
                    // Thumbnail bounds with a 16:9 aspect ratio
                    val holderX = holder.itemView.x
                    // The image offsets come from VideoItemView. The height argument is the image
                    // width times 9/16 in integer math, so a width of 640 gives 360.
                    val x = (holderX + holder.videoView.imageXStart).toInt()
                    val y = (holder.itemView.y + holder.videoView.imageYStart).toInt()
                    val rect = Rect(x, y, holder.videoView.imageWidth, holder.videoView.imageWidth * 9 / 16)
                    videoClickListener(video, rect, shouldHide)
                }
                holder.itemView.setOnLongClickListener {
                    longVideoClickListener(video)
                    true
                }
            }
            is RelatedAppHolder -> {
                val app = items[position] as RelatedApp
                holder.bind(app)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // Any type other than RELATED_APP gets a video holder, which matches getItemViewType's
            // fallback.
            RELATED_APP -> RelatedAppHolder(RelatedAppItemView(parent.context))
            else -> VideoHolder(VideoItemView(parent.context))
        }
    }

    inner class VideoHolder(
        val videoView: VideoItemView,
    ) : RecyclerView.ViewHolder(videoView)

    inner class RelatedAppHolder(
        private val binding: RelatedAppItemView,
    ) : RecyclerView.ViewHolder(binding) {
        fun bind(relatedApp: RelatedApp) {
            binding.bind(relatedApp)
            binding.setOnClickListener {
                relatedAppClickListener(relatedApp)
            }
        }
    }
}
