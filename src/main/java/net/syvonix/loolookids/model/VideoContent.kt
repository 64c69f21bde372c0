/*
 * Holds the playable sources and duration of a video; Video reads only the first source.
 */
package net.syvonix.loolookids.model

import java.io.Serializable

data class VideoContent(val videos: List<VideoContentSource>,
                        val duration: Int): Serializable
