package app.home.presenter

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Puts [horizontal] px between neighbouring items (negative values make them overlap) and
 * [vertical] px above and below each item.
 */
class HorizontalSpacingDecoration(
    private val horizontal: Int,
    private val vertical: Int = 0
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        outRect.left = if (position > 0) horizontal else 0
        outRect.top = vertical
        outRect.bottom = vertical
    }
}
