package effects

/**
 * One effect of the current video: its text and how long it is shown.
 */
data class EffectText(val text: CharSequence?, val duration: Int)
