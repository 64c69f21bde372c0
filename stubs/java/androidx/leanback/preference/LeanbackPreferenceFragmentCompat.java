// Stand-in for androidx.leanback:leanback-preference, which the registry here does not serve: only
// the members this app calls; a working PreferenceFragmentCompat (preference 1.2.1) with a title
// line above the list, whose screen changes go to the hosting LeanbackSettingsFragmentCompat.
package androidx.leanback.preference;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceScreen;

/**
 * Wraps the preference list in a vertical layout under a plain 24sp title line with 16dp padding,
 * hidden while the title is empty and taken from the preference screen's title when none was set,
 * where the library inflates its own themed Leanback layout instead.
 */
public abstract class LeanbackPreferenceFragmentCompat extends PreferenceFragmentCompat {
    private CharSequence title;
    private TextView titleView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View list = super.onCreateView(inflater, container, savedInstanceState);
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        titleView = new TextView(inflater.getContext());
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                inflater.getContext().getResources().getDisplayMetrics());
        titleView.setPadding(padding, padding, padding, padding);
        root.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        PreferenceScreen screen = getPreferenceScreen();
        if (title == null && screen != null) {
            title = screen.getTitle();
        }
        showTitle();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        titleView = null;
    }

    public void setTitle(CharSequence title) {
        this.title = title;
        showTitle();
    }

    /** Screen changes are handled by the settings fragment that hosts this one. */
    @Override
    public Fragment getCallbackFragment() {
        return getParentFragment();
    }

    private void showTitle() {
        if (titleView != null) {
            titleView.setText(title);
            titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        }
    }
}
