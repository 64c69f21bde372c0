package app.cast

import com.google.android.gms.cast.MediaQueueItem

/**
 * The queue handed to a Cast device: its items (with their ad breaks), the item to start at, and
 * the repeat and premium state of the player that built it.
 */
data class CastQueue(
    val items: List<MediaQueueItem>,
    val startIndex: Int,
    val repeat: Boolean,
    val premium: Boolean,
)
