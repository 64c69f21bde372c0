/*
 * Builds a circular button view that inflates its icon and two gradient layers into itself, styles
 * them from XML attributes, and animates its own press and focus feedback. Construction first
 * inflates the binding and applies the background and padding. It then reads the styled attributes
 * and passes each one through the public setters, which code can also call later. The tvMode flag
 * is the state that setTvMode and drawableStateChanged share. When it is off, a press fades the
 * button. When it is on, focus scales the button and a press raises its elevation. Long-press
 * timing is changed by intercepting postDelayed.
 */
package net.syvonix.loolookids.ui.common

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.annotation.ColorRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.databinding.CircleButtonBinding
import net.syvonix.loolookids.R
import app.util.dpToPx

/**
 * It is a custom button with an icon and a color theme.
 */
open class LooLooCircleButton @JvmOverloads constructor(
    context: Context,
    set: AttributeSet? = null,
    defStyle: Int = 0,
) : ConstraintLayout(context, set, defStyle) {

    /**
     * Inflating with this view as the parent attaches the layout's children directly. It must be
     * declared before init, because property initializers and init blocks run in order and
     * setUpAttrs reads it.
     */
    private val binding = CircleButtonBinding.inflate(LayoutInflater.from(context), this)
    /**
     * Must stay declared above init. Otherwise its false initializer would run after setUpAttrs
     * and discard the value that setTvMode wrote from XML.
     */
    private var tvMode = false

    init {
        setBackgroundResource(R.drawable.circle_button_bg)
        val padding = resources.getDimensionPixelSize(R.dimen.circle_button_padding)
        setPadding(padding, padding, padding, padding)
        // Runs last, so every setter it triggers acts on an already inflated binding.
        setUpAttrs(set)
    }

    /**
     * Attribute indexes 0, 1, 2 and 4 follow the order of the attrs in R.styleable.LooLooCircleButton.
     */
    private fun readColorTheme(array: TypedArray) = array.getInt(0, 0)

    private fun readIcon(array: TypedArray) = array.getResourceId(1, 0)

    private fun readIconTopMargin(array: TypedArray) = array.getDimensionPixelSize(2, 0)

    private fun readTvMode(array: TypedArray) = array.getBoolean(4, false)

    private fun obtainAttributes(set: AttributeSet?): TypedArray =
        context.theme.obtainStyledAttributes(set, R.styleable.LooLooCircleButton, 0, 0)

    @SuppressLint("ResourceType")
    private fun setUpAttrs(set: AttributeSet?) {
        // Views created from code pass no AttributeSet, so icon, gradients, TV mode and margin
        // keep their layout defaults until the setters are called.
        if (set != null) {
            val array = obtainAttributes(set)

            setIcon(readIcon(array))
            setColorTheme(readColorTheme(array))
            setTvMode(readTvMode(array))
            setIconTopMargin(readIconTopMargin(array))
            // Recycling returns the array to its pool, so every read must happen before this call.
            array.recycle()
        }
    }

    override fun drawableStateChanged() {
        super.drawableStateChanged()

        // drawableState is an array of state attribute ids, so the code tests membership directly.
        val isPressedView = drawableState.any { it == android.R.attr.state_pressed }
        val isFocusedView = drawableState.any { it == android.R.attr.state_focused }

        // Outside TV mode the button only fades: alpha goes to 0.5 while pressed and back to 1 on
        // release.
        if (!tvMode) {
            animate()
                .alpha(if (isPressedView) 0.5f else 1f)
                .setDuration(resources.getInteger(android.R.integer.config_shortAnimTime).toLong())
                .start()
        } else {
            // In TV mode, a focused but unpressed button scales to 1.2 with 0 elevation. Pressing
            // it adds 5 dp of elevation.
            val propScaleX = ObjectAnimator.ofFloat(this, "scaleX", if (isFocusedView) 1.2f else 1f)
            val propScaleY = ObjectAnimator.ofFloat(this, "scaleY", if (isFocusedView) 1.2f else 1f)
            val props = mutableListOf<Animator>(propScaleX, propScaleY)

            // Elevation exists only from Lollipop onward, so older devices animate scale alone.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                props.add(ObjectAnimator.ofFloat(this, "elevation", context.dpToPx(if (isPressedView) 5 else 0).toFloat()))
            }

            val animatorSet = AnimatorSet()
            animatorSet.playTogether(props)
            animatorSet.duration = context.resources.getInteger(android.R.integer.config_shortAnimTime).toLong()
            animatorSet.start()
        }
    }

    // Stretches the long-press timeout to three seconds
    override fun postDelayed(action: Runnable, delayMillis: Long): Boolean {
        // The check matches the simple class name of the runnable that View posts for long-press
        // detection. Every other delayed action keeps its requested delay.
        return super.postDelayed(
            action,
            if (action::class.java.simpleName == "CheckForLongPress") 3000 else delayMillis
        )
    }

    /**
     * Colour resources are resolved to colour ints when this is called and blended from
     * bottom-left to top-right.
     */
    private fun createGradient(@ColorRes color1: Int, @ColorRes color2: Int): Drawable =
        GradientDrawable(
            GradientDrawable.Orientation.BL_TR,
            intArrayOf(ContextCompat.getColor(context, color1), ContextCompat.getColor(context, color2))
        ).apply {
            cornerRadius = Float.MAX_VALUE // this will set the shape to be circular
        }

    @Suppress("unused")
    fun setColorTheme(colorTheme: Int) {
        // Themes 0 to 5 each set a background gradient and a TV foreground gradient. Any other
        // value returns and keeps the current backgrounds.
        when (colorTheme) {
            0 -> {
                binding.vBackground.background = createGradient(R.color.gradient_1_start, R.color.gradient_1_end)
                binding.vForeground.background = createGradient(R.color.gradient_1_tv_start, R.color.gradient_1_tv_end)
            }
            1 -> {
                binding.vBackground.background = createGradient(R.color.gradient_2_start, R.color.gradient_2_end)
                binding.vForeground.background = createGradient(R.color.gradient_2_tv_start, R.color.gradient_2_tv_end)
            }
            2 -> {
                binding.vBackground.background = createGradient(R.color.gradient_3_start, R.color.gradient_3_end)
                binding.vForeground.background = createGradient(R.color.gradient_3_tv_start, R.color.gradient_3_tv_end)
            }
            3 -> {
                binding.vBackground.background = createGradient(R.color.gradient_4_start, R.color.gradient_4_end)
                binding.vForeground.background = createGradient(R.color.gradient_4_tv_start, R.color.gradient_4_tv_end)
            }
            4 -> {
                binding.vBackground.background = createGradient(R.color.gradient_5_start, R.color.gradient_5_end)
                binding.vForeground.background = createGradient(R.color.gradient_5_tv_start, R.color.gradient_5_tv_end)
            }
            5 -> {
                binding.vBackground.background = createGradient(R.color.gradient_6_start, R.color.gradient_6_end)
                binding.vForeground.background = createGradient(R.color.gradient_6_tv_start, R.color.gradient_6_tv_end)
            }
            else -> return
        }
    }

    @Suppress("unused")
    fun setIcon(iconRes: Int) {
        // A resource id of 0, which is also the default when the attribute is absent, hides the
        // icon and frees its space through GONE.
        if (iconRes == 0) {
            binding.ivIcon.visibility = View.GONE
        } else {
            binding.ivIcon.setImageResource(iconRes)
            binding.ivIcon.visibility = View.VISIBLE
        }
    }

    @Suppress("unused")
    fun setIconTopMargin(topMargin: Int) {
        val iconImage = binding.ivIcon
        // The cast requires the icon's parent to be a LinearLayout; any other parent throws
        // ClassCastException.
        val params = iconImage.layoutParams as LinearLayout.LayoutParams
        params.setMargins(0, topMargin, 0, 0)
        // Reassigning the params requests a new layout so that the margin takes effect.
        binding.ivIcon.layoutParams = params
    }

    fun setTvMode(tvMode: Boolean) {
        this.tvMode = tvMode
        // Focusability follows TV mode, so D-pad focus can reach the button and drive the focus
        // scaling in drawableStateChanged.
        isFocusable = tvMode
        isFocusableInTouchMode = this.tvMode
        invalidate()
    }

    companion object
}
