/*
 * A text view that lengthens the hold needed to trigger a long press. It intercepts delayed posts
 * and replaces the delay with three seconds only for the long-press check runnable, while every
 * other posted action keeps its own delay.
 */
package net.syvonix.loolookids.ui.common;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public class CustomLongPressTextView extends AppCompatTextView {
    public static final Companion Companion = new Companion();
    private static final long LONG_PRESS_TIME = 3000;

    public CustomLongPressTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    /**
     * Default-argument constructor: bit 2 of defaults drops attrs to null and bit 4 drops defStyle
     * to 0.
     */
    public CustomLongPressTextView(Context context, AttributeSet attrs, int defStyle, int defaults, DefaultConstructorMarker marker) {
        this(context, (defaults & 2) != 0 ? null : attrs, (defaults & 4) != 0 ? 0 : defStyle);
    }

    public CustomLongPressTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    // Stretches the framework's long-press check to a longer delay.
    @Override
    public boolean postDelayed(Runnable action, long delayMillis) {
        Intrinsics.checkNotNullParameter(action, "action");
        // The match is on the simple class name, so any posted runnable whose class has this name
        // gets the longer delay.
        if (Intrinsics.areEqual(action.getClass().getSimpleName(), "CheckForLongPress")) {
            delayMillis = LONG_PRESS_TIME;
        }
        return super.postDelayed(action, delayMillis);
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
