/*
 * Hosts the TV language screen in a progress-overlay layout and gets a LanguageViewModel scoped to
 * this activity, whose loading flag toggles the overlay. On each resume it reports the screen name
 * to Firebase Analytics.
 */
package net.syvonix.loolookids.ui.language;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProviders;

import app.databinding.ProgressOverlayBinding;

import com.google.firebase.analytics.FirebaseAnalytics;

import presentation.LanguageViewModel;

import net.syvonix.loolookids.R;
import net.syvonix.loolookids.ui.LooLooTVActivity;

public final class LanguageTVActivity extends LooLooTVActivity {
    private ProgressOverlayBinding binding;
    private LanguageViewModel viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ProgressOverlayBinding binding = ProgressOverlayBinding.inflate(getLayoutInflater());
        this.binding = binding;
        setContentView(binding.getRoot());
        // The activity-scoped view model survives configuration changes, so the loading state
        // carries over when the activity is recreated.
        viewModel = ViewModelProviders.of(this).get(LanguageViewModel.class);
        LanguageTVActivity activity = this;

        // Show the overlay only while loading is explicitly true
        viewModel.getLoading().observe(activity, loading -> {
            // A null value, before anything has been posted, also hides the overlay.
            this.binding.overlayLayout.setVisibility(Boolean.TRUE.equals(loading) ? View.VISIBLE : View.GONE);
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        FirebaseAnalytics.getInstance(this).setCurrentScreen(this, getString(R.string.analytics_screen_language_tv), null);
    }
}
