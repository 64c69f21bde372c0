package app.tv.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.home.presenter.HomeTvVideoItemView
import net.syvonix.loolookids.model.Video

/**
 * Phone list of video rows (thumbnail and title); a tap on a row hands its video to onClick.
 */
class VideoListAdapter(private val onClick: (Video) -> Unit) :
    RecyclerView.Adapter<VideoListAdapter.VideoHolder>() {

    private val videos = mutableListOf<Video>()

    /**
     * Replaces the whole list.
     */
    fun setVideos(videos: List<Video>) {
        this.videos.clear()
        this.videos.addAll(videos)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = videos.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoHolder {
        val itemView = HomeTvVideoItemView(parent.context, isForTv = false)
        itemView.layoutParams = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        return VideoHolder(itemView)
    }

    override fun onBindViewHolder(holder: VideoHolder, position: Int) {
        val video = videos[position]
        holder.videoView.bind(video, false)
        holder.videoView.setOnClickListener { onClick(video) }
    }

    class VideoHolder(val videoView: HomeTvVideoItemView) : RecyclerView.ViewHolder(videoView)
}
