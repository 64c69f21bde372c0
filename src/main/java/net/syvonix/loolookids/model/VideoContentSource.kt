/*
 * Holds a video's main URL with optional SD and HD download links, stream URLs and sizes, all
 * Serializable.
 */
package net.syvonix.loolookids.model

import java.io.Serializable

data class VideoContentSource(
    val url: String,
    val downloadSD: String?,
    val downloadHD: String?,
    val sizeHD: Long?,
    val sizeSD: Long?,
    val urlHD: String?,
    val urlSD: String?
): Serializable
