/*
 * Holds one language entry: its code, name, flag, default marker and playlists.
 */
package net.syvonix.loolookids.model.config

data class MultiPlaylistLanguageApiModel(
    val code: String,
    val default: Boolean,
    val flag: String,
    val id: String,
    val name: String,
    val playlists: List<Playlist>
)
