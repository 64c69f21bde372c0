// Stand-in for androidx.leanback:leanback-preference, which the registry here does not serve: only
// the members this app calls; a working host (framework android.app.Fragment) that shows the
// preference fragment its subclass supplies in onPreferenceStartInitialScreen, pushes each further
// screen given to startPreferenceFragment, and goes back a screen on Back.
package androidx.leanback.preference;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.activity.ComponentActivity;
import androidx.activity.OnBackPressedCallback;
import androidx.preference.PreferenceFragment;

@SuppressWarnings("deprecation")
public abstract class LeanbackSettingsFragment extends Fragment
        implements PreferenceFragment.OnPreferenceStartFragmentCallback,
        PreferenceFragment.OnPreferenceStartScreenCallback {
    private static final String PREFERENCE_FRAGMENT_TAG = "androidx.leanback.preference.LeanbackSettingsFragment.PREFERENCE_FRAGMENT";
    /** A fixed id (below the range aapt gives out) so that restored child fragments find their container. */
    private static final int CONTAINER_ID = 0x00FEED02;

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
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The container is a child: a fragment inflated from a <fragment> tag gets the tag's id on
        // its own view.
        FrameLayout root = new FrameLayout(inflater.getContext());
        FrameLayout frame = new FrameLayout(inflater.getContext());
        frame.setId(CONTAINER_ID);
        root.addView(frame, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (savedInstanceState == null) {
            onPreferenceStartInitialScreen();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Activity activity = getActivity();
        if (activity instanceof ComponentActivity) {
            ((ComponentActivity) activity).getOnBackPressedDispatcher().addCallback(backCallback);
        }
    }

    @Override
    public void onStop() {
        backCallback.remove();
        super.onStop();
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
