/*
 * Small view helpers: one adds underlining to a TextView's paint flags, and the other reports a
 * view's display cutout once, from the first window insets dispatched to that view.
 */
package app.util;

import kotlin.jvm.internal.Intrinsics;

import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.DisplayCutoutCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ViewExtensionsKt {
    public static final void underline(TextView textView) {
        Intrinsics.checkNotNullParameter(textView, "<this>");
        // The OR keeps every flag already set, and calling it twice has no further effect.
        textView.setPaintFlags(textView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }

    public static final void setCutoutListener(View view, Function1<? super DisplayCutoutCompat, Unit> listener) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        Intrinsics.checkNotNullParameter(listener, "listener");
        // This replaces any insets listener already set on the view, since ViewCompat keeps only
        // one per view.
        ViewCompat.setOnApplyWindowInsetsListener(view, (insetsView, windowInsets) -> onInsetsApplied(listener, view, insetsView, windowInsets));
    }

    // Reports the cutout once, then removes the listener.
    private static final WindowInsetsCompat onInsetsApplied(Function1 listener, View cutoutView, View view, WindowInsetsCompat windowInsets) {
        Intrinsics.checkNotNullParameter(listener, "$listener");
        Intrinsics.checkNotNullParameter(cutoutView, "$this_onCutout");
        Intrinsics.checkNotNullParameter(view, "<anonymous parameter 0>");
        Intrinsics.checkNotNullParameter(windowInsets, "windowInsets");
        // The cutout is null when the window has none, so the listener must accept null.
        listener.invoke(windowInsets.getDisplayCutout());
        ViewCompat.setOnApplyWindowInsetsListener(cutoutView, null);
        // The insets are returned unchanged, so nothing is consumed for the rest of the dispatch.
        return windowInsets;
    }
}
