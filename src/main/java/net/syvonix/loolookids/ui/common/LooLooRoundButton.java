/*
 * An image button whose feedback depends on whether LooLooApplication reports a TV. On touch
 * devices it fades to half opacity while pressed. On TV it is made focusable and grows to 1.2
 * times its size while focused. Both reactions come from drawableStateChanged, which reads the
 * drawable state on every change and animates toward the value that state calls for.
 */
package net.syvonix.loolookids.ui.common;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewPropertyAnimator;

import androidx.appcompat.widget.AppCompatImageView;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import net.syvonix.loolookids.LooLooApplication;

public final class LooLooRoundButton extends AppCompatImageView {
    public LooLooRoundButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Intrinsics.checkNotNullParameter(context, "context");
        // Lets D-pad navigation land on the button on TV.
        if (LooLooApplication.Companion.isTv()) {
            setFocusable(true);
            setFocusableInTouchMode(true);
        }
    }

    public LooLooRoundButton(Context context, AttributeSet attrs, int defStyle, int defaults, DefaultConstructorMarker marker) {
        this(context, (defaults & 2) != 0 ? null : attrs, (defaults & 4) != 0 ? 0 : defStyle);
    }

    public LooLooRoundButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();

        int[] state = getDrawableState();
        Intrinsics.checkNotNullExpressionValue(state, "getDrawableState(...)");
        Integer pressed = null;
        for(int element : state) {
            if (element == android.R.attr.state_pressed) {
                pressed = element;
                break;
            }
        }

        boolean isPressed = pressed != null;

        // On touch devices only the pressed state matters and focus is ignored.
        if(!LooLooApplication.Companion.isTv()) {
            float alphaValue = isPressed ? 0.5f : 1.0f;

            ViewPropertyAnimator animator = animate();
            animator.alpha(alphaValue).setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime)).start();
        } else  {
            // On TV the pressed result is unused, and focus drives a scale instead of an alpha
            // change.
            state = getDrawableState();
            Intrinsics.checkNotNullExpressionValue(state, "getDrawableState(...)");
            Integer focus = null;
            for(int element : state) {
                if (element == android.R.attr.state_focused) {
                    focus = element;
                    break;
                }
            }
            boolean isFocused = focus != null;
            ObjectAnimator scaleX =
                    ObjectAnimator.ofFloat(this, "scaleX", isFocused ? 1.2f : 1.0f);
            ObjectAnimator scaleY =
                    ObjectAnimator.ofFloat(this, "scaleY", isFocused ? 1.2f : 1.0f);

            List<Animator> animations = CollectionsKt.listOf(
                    scaleX, scaleY
            );
            // Both axes animate together over the short system animation time, so the image grows
            // evenly rather than stretching along one axis first.
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(animations);
            animatorSet.setDuration(
                    getContext().getResources().getInteger(android.R.integer.config_shortAnimTime));
            animatorSet.start();
        }

    }
}
