package app.home.presenter

import android.content.Context
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.util.dpToPx
import com.squareup.picasso.Picasso
import net.syvonix.loolookids.LooLooApplication
import net.syvonix.loolookids.R
import net.syvonix.loolookids.model.Video

/**
 * One video card (the video_item layout): thumbnail, title and the lock icon. The card is focusable
 * for DPAD. In a leanback row (isForTv) the row zooms the focused card; in a RecyclerView row the
 * card grows itself, and its padding is the room for that, which the TV rows' negative spacing
 * overlaps.
 */
class HomeTvVideoItemView @JvmOverloads constructor(
    context: Context,
    private val isForTv: Boolean = false
) : FrameLayout(context) {

    private val image: ImageView
    private val statusIcon: ImageView
    private val title: TextView

    init {
        LayoutInflater.from(context).inflate(R.layout.video_item, this, true)
        image = findViewById(R.id.image)!!
        statusIcon = findViewById(R.id.status_icon)!!
        title = findViewById(R.id.title)!!
        findViewById<View>(R.id.action_button)!!.visibility = View.GONE
        findViewById<View>(R.id.overlay)!!.visibility = View.GONE
        isFocusable = true
        // On a TV device the card takes DPAD focus even in touch mode, as the TV banner does.
        isFocusableInTouchMode = LooLooApplication.Companion.isTv()
        if (!isForTv) {
            val padding = context.dpToPx(15)
            setPadding(padding, padding, padding, padding)
        }
    }

    /** The thumbnail's left edge in this view. */
    val imageXStart: Float
        get() = offsetInThis(image).left.toFloat()

    /** The thumbnail's top edge in this view. */
    val imageYStart: Float
        get() = offsetInThis(image).top.toFloat()

    val imageWidth: Int
        get() = image.width

    fun bind(video: Video, locked: Boolean) {
        statusIcon.visibility = if (locked) View.VISIBLE else View.GONE
        title.text = video.title
        // A recycled card may still be loading its previous thumbnail.
        Picasso.get().cancelRequest(image)
        Picasso.get()
            .load(video.thumbnailUrl)
            .placeholder(R.drawable.bg_placeholder)
            .into(image)
    }

    override fun onFocusChanged(gainFocus: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect)
        if (!isForTv) {
            val scale = if (gainFocus) 1.1f else 1.0f
            animate().scaleX(scale).scaleY(scale).start()
            if (gainFocus) {
                elevation = resources.getDimension(R.dimen.tv_elevation)
            } else {
                elevation = 0f
            }
        }
    }

    private fun offsetInThis(view: View): Rect {
        val rect = Rect()
        view.getDrawingRect(rect)
        offsetDescendantRectToMyCoords(view, rect)
        return rect
    }
}

/**
 * The phone and TV rows' name for the same card.
 */
typealias VideoItemView = HomeTvVideoItemView
