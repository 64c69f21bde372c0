/*
 * Highlights the first case-insensitive match of a string in a TextView's current text, giving it
 * the highlight color and making it a quarter larger. Each span is set in place when the text is
 * already Spannable. Otherwise the text is copied into a SpannableString, spanned and set back on
 * the view. The view's text is read again before the second span, because setText may have
 * replaced the object the first span went on.
 */
package app.util;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import net.syvonix.loolookids.R;

public final class TextViewKt {
    public static final void highlightText(TextView textView, String highlight) {
        Spannable spannable;
        Intrinsics.checkNotNullParameter(textView, "<this>");
        Intrinsics.checkNotNullParameter(highlight, "highlight");
        CharSequence text = textView.getText();
        Intrinsics.checkNotNullExpressionValue(text, "getText(...)");
        CharSequence text2 = textView.getText();
        Intrinsics.checkNotNull(text2);
        // The search is case-insensitive and starts at index 0: text "Hello World" with highlight
        // "world" gives start 6 and end 11.
        int start = StringsKt.indexOf(text2, highlight, 0, true);
        int end = highlight.length() + start;
        // No match leaves the text untouched; end is computed before this check but is not used in
        // that case.
        if (start == -1) {
            return;
        }
        ForegroundColorSpan fcsRed = new ForegroundColorSpan(ContextCompat.getColor(textView.getContext(), R.color.highlight));
        if (text instanceof Spannable) {
            spannable = (Spannable) text;
            spannable.setSpan(fcsRed, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            spannable = SpannableString.valueOf(textView.getText());
            spannable.setSpan(fcsRed, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(spannable);
        }
        // A factor of 1.25 makes the matched range 25% larger than the surrounding text.
        RelativeSizeSpan rsp = new RelativeSizeSpan(1.25f);
        CharSequence text3 = textView.getText();
        Intrinsics.checkNotNullExpressionValue(text3, "getText(...)");
        Spannable spannable2 = text3 instanceof Spannable ? (Spannable) text3 : null;
        if (spannable2 == null) {
            Spannable valueOf = SpannableString.valueOf(textView.getText());
            valueOf.setSpan(rsp, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(valueOf);
            return;
        }
        spannable2.setSpan(rsp, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
