/*
 * Holds a feed's list of short-form videos and an optional language.
 */
package net.syvonix.loolookids.model

import java.io.Serializable

data class VideosFeedApiModel(
    var shortFormVideos: List<Video>,
    val language: String?
): Serializable
