/*
 * A preference row with two optional lines of text, primary and secondary, that are written into
 * its bound row view. Each setter stores its value and calls notifyChanged only when the new value
 * differs from the stored one, so repeating the same value causes no rebind. onBindViewHolder
 * reads both fields. The primary line shows its text, or is hidden when null. The secondary line
 * stays visible and shows an empty string for null. A line whose view id is absent from the row
 * layout is skipped.
 */
package net.syvonix.loolookids.ui.subscribe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import kotlin.jvm.internal.Intrinsics;

import net.syvonix.loolookids.R;

public final class SubscribePreference extends Preference {
    private String primaryText;
    private String secondaryText;

    public SubscribePreference(Context context) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    public SubscribePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(attrs, "attrs");
    }

    public SubscribePreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(attrs, "attrs");
    }

    public final void setPrimaryText(String text) {
        // Intrinsics.areEqual accepts nulls, so setting null over null, or the same string again,
        // does nothing.
        if (!Intrinsics.areEqual(text, this.primaryText)) {
            this.primaryText = text;
            notifyChanged();
        }
    }

    public final void setSecondaryText(String text) {
        if (!Intrinsics.areEqual(text, this.secondaryText)) {
            this.secondaryText = text;
            notifyChanged();
        }
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // The base bind runs first, so title, summary and visibility handled by Preference are
        // applied before the two custom lines.
        super.onBindViewHolder(holder);
        View view = holder.itemView;
        TextView textView = null;
        TextView textView2 = view != null ? (TextView) view.findViewById(R.id.subscription_primary_text_view) : null;
        // Any non-null value, even an empty string, makes the line VISIBLE again; this matters
        // because a reused row may arrive with the line set to GONE.
        if (this.primaryText != null) {
            if (textView2 != null) {
                textView2.setVisibility(View.VISIBLE);
            }
            if (textView2 != null) {
                textView2.setText(this.primaryText);
            }
        } else if (textView2 != null) {
            textView2.setVisibility(View.GONE);
        }
        View view2 = holder.itemView;
        if (view2 != null) {
            textView = (TextView) view2.findViewById(R.id.subscription_secondary_text_view);
        }
        if (textView != null) {
            String str = this.secondaryText;
            // Unlike the primary line, the secondary line is never hidden; null only blanks its
            // text.
            if (str == null) {
                str = "";
            }
            textView.setText(str);
        }
    }
}
