// Stand-in for androidx.leanback:leanback-preference, which the registry here does not serve: only
// the members this app calls; a working (framework-fragment) androidx.preference.PreferenceFragment
// whose screen changes go to the hosting LeanbackSettingsFragment.
package androidx.leanback.preference;

import android.app.Fragment;

import androidx.preference.PreferenceFragment;

@SuppressWarnings("deprecation")
public abstract class LeanbackPreferenceFragment extends PreferenceFragment {

    /** Screen changes are handled by the settings fragment that hosts this one. */
    @Override
    public Fragment getCallbackFragment() {
        return getParentFragment();
    }
}
