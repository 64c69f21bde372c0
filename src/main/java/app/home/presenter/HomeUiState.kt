package app.home.presenter

import net.syvonix.loolookids.model.config.Playlist

/**
 * What the home rows show: the feed's playlists, the selected one, its videos followed by the
 * related apps (items are Video or RelatedApp), and the feed's language.
 */
data class HomeUiState(
    val playlists: List<Playlist>,
    val selectedPlaylist: Playlist?,
    val videos: List<Any>,
    val language: String?
)
