/*
 * Holds all playlist feeds for one language; it is empty when there are no playlists.
 */
package net.syvonix.loolookids.model

data class AppVideosFeed(val language: String,
                         val feeds: List<AppPlaylistFeed>){
    fun isEmpty() = feeds.isEmpty()
}
