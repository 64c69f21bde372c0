/*
 * Describes one playable video and turns it into a Media3 MediaItem or MediaSource. getMediaSource
 * builds the item through getMediaItem, then wraps it in a progressive source when useLocal is set
 * or an HLS source otherwise, both reading through the given DataSource.Factory.
 */
package net.syvonix.loolookids.model

import android.net.Uri
import androidx.media3.common.MediaItem
import androidx.media3.datasource.DataSource
import androidx.media3.exoplayer.hls.HlsMediaSource
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import java.io.Serializable
import java.util.Date

data class VideoItem(
    val id: String,
    var position: Int,
    val title: String,
    val thumbnail: String?,
    val firstFrame: String?,
    val remoteSource: String,
    val localSource: String?
) : Serializable {

    fun getMediaItem(useLocal: Boolean, adTagUri: String?): MediaItem {
        // If useLocal is set but localSource is null, the URI becomes an empty string.
        val mediaItemBuilder = MediaItem.Builder().setUri(if (useLocal) localSource ?: "" else remoteSource)

        if (adTagUri != null) {
            // The ads ID is the current time in milliseconds, so calls made in different
            // milliseconds get different IDs.
            mediaItemBuilder.setAdsConfiguration(
                MediaItem.AdsConfiguration.Builder(Uri.parse(adTagUri))
                    .setAdsId(Date().time.toString())
                    .build()
            )
        }

        return mediaItemBuilder.build()
    }

    fun getMediaSource(useLocal: Boolean, dataSourceFactory: DataSource.Factory, adTagUri: String?): MediaSource {
        val builder = getMediaItem(useLocal, adTagUri)

        return if (useLocal) {
            ProgressiveMediaSource.Factory(dataSourceFactory)
                .createMediaSource(builder)
        } else {
            HlsMediaSource.Factory(dataSourceFactory)
                .createMediaSource(builder)
        }
    }

}
