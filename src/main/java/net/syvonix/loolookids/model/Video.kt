/*
 * Describes one video as Parcelable, for passing between Android components, and as Serializable.
 * Derived properties pick identifiers, thumbnails and URLs from the fields. Every URL and key
 * accessor reads the first entry of content.videos and throws if that list is empty, so isValid
 * should pass before they are used. The download URL and key choose HD or SD from the
 * application's quality setting at each call. So one Video can give different results if that
 * setting changes.
 */
package net.syvonix.loolookids.model

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable
import java.net.URLDecoder
import net.syvonix.loolookids.LooLooApplication

data class Video(private val id: Int,
                 private val uid: String?,
                 val order: Int,
                 val title: String,
                 private val thumbnail: String?,
                 private val thumbnailSmall: String,
                 val effects: String?,
                 val content: VideoContent,
                 val downloadPlaylist: Boolean?): Parcelable, Serializable {

    companion object {
        const val NOT_DOWNLOADED = 3
        const val DOWNLOADED = 1
        const val DOWNLOADING = 2

        @JvmField
        val CREATOR: Parcelable.Creator<Video> = Creator()
    }

    /**
     * The uid wins when present, so a video with uid null and id 42 is identified as "42".
     */
    val identifier: String get() = uid ?: id.toString()

    val thumbnailUrl: String get() = thumbnail ?: thumbnailSmall

    /**
     * Decodes the URL-encoded thumbnail address, so "a%2Fb" becomes "a/b".
     */
    val thumbnailKey: String get() = URLDecoder.decode(thumbnailUrl, "UTF-8")

    val videoDownloadUrl: String get() {
        val isHDQuality = LooLooApplication.isHdQuality()
        // A missing URL for the chosen quality gives an empty string, and there is no fallback to
        // the other quality.
        return if (isHDQuality) content.videos.first().urlHD ?: "" else content.videos.first().urlSD ?: ""
    }

    /**
     * Unlike videoDownloadUrl, this decodes the download field instead of the url field for the
     * chosen quality.
     */
    val videoKey: String get() {
        val isHDQuality = LooLooApplication.isHdQuality()
        return if (isHDQuality) URLDecoder.decode(content.videos.first().downloadHD, "UTF-8")
        else URLDecoder.decode(content.videos.first().downloadSD, "UTF-8")
    }

    val videoStreamUrl: String get() = content.videos.first().url

    val videoCastUrl: String get() = videoStreamUrl

    fun isValid(): Boolean{
        return content.videos.isNotEmpty()
    }

    /**
     * Field order here must match the read order in Creator.createFromParcel exactly. Adding,
     * removing or reordering a field on only one side corrupts every later read.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(id)
        out.writeString(uid)
        out.writeInt(order)
        out.writeString(title)
        out.writeString(thumbnail)
        out.writeString(thumbnailSmall)
        out.writeString(effects)
        out.writeSerializable(content)
        // A presence flag, followed by the value when there is one
        if (downloadPlaylist == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (downloadPlaylist) 1 else 0)
        }
    }

    override fun describeContents(): Int = 0

    class Creator : Parcelable.Creator<Video> {
        /**
         * Reads fields in the same order writeToParcel wrote them. title and thumbnailSmall use
         * !!, so a null written for either throws here. The last value reads a presence flag of 0
         * as null, and otherwise a second int that is nonzero for true.
         */
        override fun createFromParcel(parcel: Parcel): Video = Video(
            parcel.readInt(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readString(),
            parcel.readString()!!,
            parcel.readString(),
            parcel.readSerializable() as VideoContent,
            if (parcel.readInt() == 0) null else parcel.readInt() != 0)

        override fun newArray(size: Int): Array<Video?> = arrayOfNulls(size)
    }
}
