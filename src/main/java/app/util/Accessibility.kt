package app.util

import android.view.View

/**
 * Gives the view the text that accessibility services read for it.
 */
fun View.setAccessibilityText(text: String) {
    contentDescription = text
}
