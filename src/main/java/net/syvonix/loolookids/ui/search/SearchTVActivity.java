/*
 * Hosts the search screen and logs search terms to Firebase Analytics. The fragment callbacks keep
 * searchTerm current, and trackSearch logs it when a search is submitted, when the keyboard
 * observer reports lost focus, and when the activity stops. lastTrackedTerm stops the same term
 * from being logged twice in a row. onResume reports the screen name each time the activity
 * resumes.
 */
package net.syvonix.loolookids.ui.search;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import android.text.TextUtils;

import net.syvonix.loolookids.R;
import net.syvonix.loolookids.ui.LooLooTVActivity;

import kotlin.jvm.internal.Intrinsics;

import app.keyboard.KeyboardVisibility;

public final class SearchTVActivity extends LooLooTVActivity implements SearchTVFragment.SearchQueryListener {
    private String searchTerm = "";
    private String lastTrackedTerm = "";

    // Logs the current term once, skipping repeats of the last logged term.
    private final synchronized void trackSearch() {
        if (!TextUtils.isEmpty(this.searchTerm) && !Intrinsics.areEqual(this.searchTerm, this.lastTrackedTerm)) {
            this.lastTrackedTerm = this.searchTerm;
            FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
            Bundle bundle = new Bundle();
            bundle.putString("search_term", this.lastTrackedTerm);
            firebaseAnalytics.logEvent("search", bundle);
        }
    }

    /**
     * A false focus value from the keyboard observer counts as finishing a search and triggers
     * logging.
     */
    private static final void onSearchFocusChanged(SearchTVActivity searchTVActivity, boolean isFocused) {
        Intrinsics.checkParameterIsNotNull(searchTVActivity, "this$0");
        if (!isFocused) {
            searchTVActivity.trackSearch();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_tv);
        SearchTVActivity activity = this;
        KeyboardVisibility.observeKeyboardUntilDestroyed(this, isFocused -> onSearchFocusChanged(activity, isFocused));
    }

    @Override
    protected void onResume() {
        super.onResume();
        FirebaseAnalytics.getInstance(this).setCurrentScreen(this, getString(R.string.screen_search), null);
    }

    @Override
    public void onSearchSubmitted(String searchWord) {
        Intrinsics.checkParameterIsNotNull(searchWord, "searchWord");
        this.searchTerm = searchWord;
        trackSearch();
    }

    @Override
    public void onSearchWordUpdated(String searchWord) {
        Intrinsics.checkParameterIsNotNull(searchWord, "searchWord");
        // Only records the word. Typing alone logs nothing until a submit, a focus loss or a stop.
        this.searchTerm = searchWord;
    }

    @Override
    protected void onStop() {
        // Logs before super.onStop, so a term that was typed but never submitted is still recorded
        // when the screen is left.
        trackSearch();
        super.onStop();
    }
}
