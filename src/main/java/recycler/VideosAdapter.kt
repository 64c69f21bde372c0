package recycler

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.repository.Repository
import com.squareup.picasso.Picasso
import net.syvonix.loolookids.R
import net.syvonix.loolookids.model.Video

/**
 * The player's row of episodes. Without monetisation only the first three show as open, the same
 * limit the presenter applies when one is chosen; a click passes the video and its position.
 */
class VideosAdapter(
    private val repository: Repository,
    private val videoClickListener: (Video, Int) -> Unit,
) : RecyclerView.Adapter<VideosAdapter.VideoHolder>() {

    private val videos = mutableListOf<Video>()
    /**
     * Read at construction and stale until refresh is called.
     */
    private var hasAccess = repository.isMonetized()

    /**
     * Replaces the whole list. Click positions index this list.
     */
    fun updateVideos(newVideos: MutableList<Video>) {
        videos.clear()
        videos.addAll(newVideos)
        notifyDataSetChanged()
    }

    /**
     * Reads the access again, since it may have changed while the screen was away (a purchase),
     * and rebinds the rows.
     */
    fun refresh() {
        hasAccess = repository.isMonetized()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = videos.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.player_video_item, parent, false)
        return VideoHolder(view)
    }

    override fun onBindViewHolder(holder: VideoHolder, position: Int) {
        val video = videos[position]
        // Example: with no access, positions 0, 1 and 2 show open and 3 onward show the lock. The
        // lock is only drawn; the click still fires, and the presenter applies the limit.
        holder.lockIcon.visibility = if (!hasAccess && position >= 3) View.VISIBLE else View.GONE

        // A recycled holder may still be loading its previous thumbnail.
        Picasso.get().cancelRequest(holder.thumbnail)
        Picasso.get()
            .load(video.thumbnailUrl)
            .placeholder(R.drawable.bg_placeholder)
            .into(holder.thumbnail)

        holder.itemView.setOnClickListener {
            // Read at click time rather than bind time, so it stays right after rows move; it is
            // NO_POSITION (-1) while the row is being removed.
            videoClickListener(video, holder.bindingAdapterPosition)
        }
    }

    class VideoHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Fails at once if the layout lacks these ids, rather than on first bind.
         */
        val thumbnail: ImageView = itemView.findViewById(R.id.episodeThumbnail)!!
        val lockIcon: ImageView = itemView.findViewById(R.id.episodeLock)!!
    }
}
