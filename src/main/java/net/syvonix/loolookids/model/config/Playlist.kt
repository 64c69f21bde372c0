/*
 * Describes one playlist: CDN, separate mobile and TV feeds, and optional ads tags, icon, show,
 * tracking name and provider; Serializable for Java serialization.
 */
package net.syvonix.loolookids.model.config

import java.io.Serializable

data class Playlist(
    val cdn: CdnModel,
    val feedMobile: String,
    val feedTV: String,
    val id: String,
    val adsVastTags: AdsVastTags?,
    val icon: String?,
    val title: String,
    val show: String?,
    val trackingName: String?,
    val provider: String?
) : Serializable {
    companion object {
        const val DOWNLOADS_PLAYLIST_ID = "-1"
    }
}
