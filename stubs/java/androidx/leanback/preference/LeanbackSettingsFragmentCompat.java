// Stand-in for androidx.leanback:leanback-preference, which the registry here does not serve: only
// the members this app calls; a working host (androidx Fragment) that shows the preference fragment
// its subclass supplies in onPreferenceStartInitialScreen, pushes each further screen given to
// startPreferenceFragment, and goes back a screen on Back.
package androidx.leanback.preference;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.preference.PreferenceFragmentCompat;

public abstract class LeanbackSettingsFragmentCompat extends Fragment
        implements PreferenceFragmentCompat.OnPreferenceStartFragmentCallback,
        PreferenceFragmentCompat.OnPreferenceStartScreenCallback {
    private static final String PREFERENCE_FRAGMENT_TAG = "androidx.leanback.preference.LeanbackSettingsFragment.PREFERENCE_FRAGMENT";
    /** A fixed id (below the range aapt gives out) so that restored child fragments find their container. */
    private static final int CONTAINER_ID = 0x00FEED01;

    private final OnBackPressedCallback backCallback = new OnBackPressedCallback(false) {
        @Override
        public void handleOnBackPressed() {
            getChildFragmentManager().popBackStack();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentManager children = getChildFragmentManager();
        children.addOnBackStackChangedListener(() -> backCallback.setEnabled(children.getBackStackEntryCount() > 0));
        backCallback.setEnabled(children.getBackStackEntryCount() > 0);
        requireActivity().getOnBackPressedDispatcher().addCallback(this, backCallback);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        root.setId(CONTAINER_ID);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (savedInstanceState == null) {
            onPreferenceStartInitialScreen();
        }
    }

    /** Called once, when the settings first show: the subclass calls startPreferenceFragment here. */
    public abstract void onPreferenceStartInitialScreen();

    /** Shows the fragment; any fragment already shown is kept on the back stack. */
    public void startPreferenceFragment(Fragment fragment) {
        FragmentManager children = getChildFragmentManager();
        if (children.findFragmentByTag(PREFERENCE_FRAGMENT_TAG) != null) {
            children.beginTransaction()
                    .replace(CONTAINER_ID, fragment, PREFERENCE_FRAGMENT_TAG)
                    .addToBackStack(null)
                    .commit();
        } else {
            children.beginTransaction()
                    .add(CONTAINER_ID, fragment, PREFERENCE_FRAGMENT_TAG)
                    .commit();
        }
    }
}
