/*
 * Hosts the TV subscribe screen. It inflates a view-binding layout and reports the screen name to
 * Firebase Analytics on every resume. It also implements LoadingListener, so the hosted preference
 * fragment can show or hide its loading indicator. The binding is assigned in onCreate, so
 * showLoading and hideLoading work only after that and throw if called earlier.
 */
package net.syvonix.loolookids.ui.subscribe;

import app.databinding.ActivitySubscribeTvBinding;

import android.os.Bundle;
import android.view.View;

import com.google.firebase.analytics.FirebaseAnalytics;

import kotlin.jvm.internal.Intrinsics;

import net.syvonix.loolookids.R;
import net.syvonix.loolookids.ui.LooLooTVActivity;

public final class SubscribeTVActivity extends LooLooTVActivity implements SubscribeTVFragment.LoadingListener {
    private ActivitySubscribeTvBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivitySubscribeTvBinding inflate = ActivitySubscribeTvBinding.inflate(getLayoutInflater());
        Intrinsics.checkNotNullExpressionValue(inflate, "inflate(...)");
        this.binding = inflate;
        if (inflate == null) {
            Intrinsics.throwUninitializedPropertyAccessException("_binding");
            inflate = null;
        }
        // The binding is kept in a field so that showLoading and hideLoading can reach the loading
        // indicator later.
        setContentView(inflate.getRoot());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set in onResume, not onCreate, so the screen is reported again each time the user comes
        // back to it.
        FirebaseAnalytics.getInstance(this).setCurrentScreen(this, getString(R.string.event_screen_subscribe), null);
    }

    @Override
    public void showLoading() {
        ActivitySubscribeTvBinding activitySubscribeTvBinding = this.binding;
        if (activitySubscribeTvBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("_binding");
            activitySubscribeTvBinding = null;
        }
        // VISIBLE here and GONE in hideLoading: the indicator takes no layout space while hidden.
        activitySubscribeTvBinding.loadingIndicator.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        ActivitySubscribeTvBinding activitySubscribeTvBinding = this.binding;
        if (activitySubscribeTvBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("_binding");
            activitySubscribeTvBinding = null;
        }
        activitySubscribeTvBinding.loadingIndicator.setVisibility(View.GONE);
    }
}
