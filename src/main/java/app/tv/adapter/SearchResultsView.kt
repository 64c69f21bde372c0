package app.tv.adapter

import net.syvonix.loolookids.model.Video

/**
 * A screen that shows the videos a search found.
 */
interface SearchResultsView {
    fun drawResults(videos: List<Video>)
}
