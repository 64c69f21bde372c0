/*
 * A button that fades to half opacity while pressed and back to full when released. It re-reads
 * the drawable state on each state change and animates alpha toward the value that state calls
 * for.
 */
package net.syvonix.loolookids.ui.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewPropertyAnimator;

import androidx.appcompat.widget.AppCompatButton;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class LooLooCodeButton extends AppCompatButton {
    public LooLooCodeButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    public LooLooCodeButton(Context context, AttributeSet attrs, int defStyle, int defaults, DefaultConstructorMarker marker) {
        this(context, (defaults & 2) != 0 ? null : attrs, (defaults & 4) != 0 ? 0 : defStyle);
    }

    public LooLooCodeButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        int[] state = getDrawableState();
        Intrinsics.checkNotNullExpressionValue(state, "getDrawableState(...)");
        Integer pressed = null;
        int index = 0;

        // Linear scan of the current state set for state_pressed; the first match is enough to
        // stop.
        for(int length = state.length; index < length; ++index) {
            int element = state[index];
            if (element == android.R.attr.state_pressed) {
                pressed = element;
                break;
            }
        }

        boolean isPressed = pressed != null;
        // A disabled button stays at 1.0 even when pressed.
        float alphaValue = isEnabled() && isPressed ? 0.5F : 1.0F;
        ViewPropertyAnimator animator = animate();
        // Each change replaces any running alpha animation and starts from the current alpha, over
        // the system's short animation time.
        animator.alpha(alphaValue).setDuration((long)this.getResources().getInteger(android.R.integer.config_shortAnimTime)).start();
    }
}
