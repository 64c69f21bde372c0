/*
 * Builds the TV subscribe screen as a Leanback settings flow. The outer fragment creates a
 * SubscribePreferenceFragment from the subscribe_tv_preferences XML, and each nested preference
 * screen opens as a new instance rooted at that screen's key. The inner fragment finds the annual,
 * monthly, restore and manage rows and observes the activity-scoped SubscribeViewModel for events,
 * restore visibility, title state and monetization type. It then creates a SubscribePresenterImpl,
 * passing itself as the view, and calls it on row clicks. The view callbacks post their row
 * updates to a main-thread Handler, and loading state moves between showLoading, the draw
 * callbacks and hideLoading through two loaded flags.
 */
package net.syvonix.loolookids.ui.subscribe;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.core.text.HtmlCompat;
import androidx.leanback.preference.LeanbackPreferenceFragmentCompat;
import androidx.leanback.preference.LeanbackSettingsFragmentCompat;
import androidx.preference.DialogPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceScreen;

import app.navigation.Navigator;
import billing.AppPreferences;
import app.repository.Repository;
import subscription.SubscribeView;
import app.util.AppExtensionsKt;
import app.util.PlatformInfo;

import java.util.Objects;

import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.FunctionAdapter;
import kotlin.jvm.internal.Intrinsics;

import net.syvonix.loolookids.BillingFactory;
import net.syvonix.loolookids.LooLooApplication;
import net.syvonix.loolookids.R;
import net.syvonix.loolookids.ServiceLocator;
import net.syvonix.loolookids.model.MonetizationType;
import net.syvonix.sharedbilling.model.SubscriptionDetail;

/**
 * DialogPreference.TargetFragment lets dialog preferences resolve their Preference by key through
 * findPreference below, which searches the initial inner fragment.
 */
public final class SubscribeTVFragment extends LeanbackSettingsFragmentCompat implements DialogPreference.TargetFragment {
    public static final Companion Companion = new Companion(null);
    /**
     * Assigned only in onPreferenceStartInitialScreen. Sub-screens opened through
     * onPreferenceStartScreen are not stored here, so findPreference searches only the initial
     * screen's fragment.
     */
    private SubscribePreferenceFragment preferenceFragment;

    /**
     * Implemented by the hosting activity to toggle its own loading indicator. The inner fragment
     * gets it through an instanceof check and skips the calls when the activity does not implement
     * it.
     */
    public interface LoadingListener {
        void hideLoading();
        void showLoading();
    }

    public static final class SubscribePreferenceFragment extends LeanbackPreferenceFragmentCompat implements SubscribeView {
        private Preference manageSubscriptionPreference;
        /**
         * When non-null at onResume, it is shown once as an error dialog, then cleared, and the
         * host's loading indicator is hidden.
         */
        private String pendingMessage;
        private SubscribePresenter presenter;
        private SubscribeViewModel viewModel;
        private LoadingListener loadingListener;
        private SubscribePreference annualPreference;
        private SubscribePreference monthlyPreference;
        private SubscribePreference restorePreference;
        /**
         * These flags record whether each plan row should be visible when loading ends.
         * showLoading copies them from the rows' current visibility, a draw callback sets them to
         * true when a detail arrives, and hideLoading applies them.
         */
        private boolean annualLoaded;
        private boolean monthlyLoaded;
        /**
         * The no-argument Handler binds to the looper of the thread that constructs the fragment,
         * normally the main thread. The draw callbacks and hideLoading post through it, so their
         * UI work runs on that looper in order.
         */
        private final Handler mainHandler = new Handler();

        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            Activity activity = getActivity();
            if (activity != null) {
                this.loadingListener = activity instanceof LoadingListener ? (LoadingListener) activity : null;
            }
            // The arguments come from createPreferenceFragment; the code assumes they exist, so
            // creating the fragment without arguments throws here.
            String root = getArguments().getString("root", null);
            int preferenceResource = getArguments().getInt("preferenceResource");
            // With no root key the whole XML is added. With a key, only the nested
            // PreferenceScreen with that key becomes the root, which is how sub-screens are
            // opened.
            if (root == null) {
                addPreferencesFromResource(preferenceResource);
            } else {
                setPreferencesFromResource(preferenceResource, root);
            }
            // If a row is missing from the XML, or is not declared as a SubscribePreference, its
            // field stays null. Every later use of these fields checks for null first.
            Preference p = findPreference(getString(R.string.key_subscription_annual));
            this.annualPreference = p instanceof SubscribePreference ? (SubscribePreference) p : null;
            Preference p2 = findPreference(getString(R.string.key_subscription_monthly));
            this.monthlyPreference = p2 instanceof SubscribePreference ? (SubscribePreference) p2 : null;
            Preference p3 = findPreference(getString(R.string.key_subscription_restore));
            this.restorePreference = p3 instanceof SubscribePreference ? (SubscribePreference) p3 : null;
            this.manageSubscriptionPreference = findPreference(getString(R.string.key_subscription_manage));

            // The privacy row is looked up with the privacy label string as its key, and its
            // summary receives the combined footer from buildFooterText.
            Preference p4 = findPreference(getString(R.string.subscription_privacy));
            if (!Objects.nonNull(p4)) {
                p4 = null;
            }
            if (p4 != null) {
                p4.setSummary(buildFooterText());
            }

            FragmentActivity activity2 = getActivity();
            if (activity2 != null) {
                // The view model is scoped to the activity, and every observer below is tied to
                // the activity's lifecycle rather than the fragment's, so state is shared with
                // anything else in the same activity.
                this.viewModel = ViewModelProviders.of(activity2).get(SubscribeViewModel.class);
                SubscribeViewModel viewModel = this.viewModel;
                if (viewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    viewModel = null;
                }
                viewModel.getEvent().observe(activity2, new Observer<SubscribeViewModel.Event>() {
                    @Override
                    public void onChanged(SubscribeViewModel.Event ev) {
                        // Null values are skipped; handleEvent posts null after an error so that
                        // the same event is not delivered again to a later observer.
                        if (ev != null) {
                            handleEvent(ev);
                        }
                    }
                });
                SubscribeViewModel viewModel2 = this.viewModel;
                if (viewModel2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    viewModel2 = null;
                }
                LiveData<Boolean> showRestore = viewModel2.getShowRestore();
                LifecycleOwner owner = activity2;
                showRestore.observe(owner, new Observer<Boolean>() {
                    @Override
                    public void onChanged(Boolean bool) {
                        // Anything other than TRUE, including null, hides the restore row.
                        updateRestorePreference(Intrinsics.areEqual(bool, Boolean.TRUE));
                    }
                });
                SubscribeViewModel viewModel3 = this.viewModel;
                if (viewModel3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    viewModel3 = null;
                }
                // FunctionObserver adapts the lambda to a LiveData Observer. A null title state
                // fails checkNotNull and throws; true selects the active title and false the
                // inactive one.
                viewModel3.getTitleState().observe(owner, new SubscribeTVFragment.FunctionObserver(new Function1<Boolean, Unit>() {
                    @Override
                    public Unit invoke(Boolean value) {
                        Intrinsics.checkNotNull(value);
                        setTitle(getString(value.booleanValue() ? R.string.subscription_title_active : R.string.subscription_title_inactive));
                        return Unit.INSTANCE;
                    }
                }));
                SubscribeViewModel viewModel4 = this.viewModel;
                if (viewModel4 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    viewModel4 = null;
                }
                // The type is stored on the activity only while getActivity returns one; a null
                // type throws at checkNotNull.
                viewModel4.getMonetizationEvent().observe(activity2, new SubscribeTVFragment.FunctionObserver(new Function1<MonetizationType, Unit>() {
                    @Override
                    public Unit invoke(MonetizationType type) {
                        Activity typeActivity = getActivity();
                        if (typeActivity != null) {
                            Intrinsics.checkNotNull(type);
                            AppExtensionsKt.setMonetizationType(typeActivity, type);
                        }
                        return Unit.INSTANCE;
                    }
                }));
                // The presenter is created last, after all observers are registered. It receives
                // this fragment as its view, along with the repository, the billing preferences,
                // the shared view model and the navigator. If there is no activity at this point,
                // this whole block is skipped and presenter stays unset.
                Repository repo = ServiceLocator.INSTANCE.provideRepository(activity2);
                AppPreferences billing = BillingFactory.INSTANCE.createBilling(activity2);
                SubscribeViewModel viewModel5 = this.viewModel;
                if (viewModel5 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    viewModel5 = null;
                }
                Navigator navigator = ServiceLocator.INSTANCE.provideNavigator(activity2);
                this.presenter = new SubscribePresenterImpl(this, repo, billing, viewModel5, navigator);
            }
        }

        /**
         * Showing the row sets its title and summary from HTML string resources. Hiding blanks the
         * title, summary and secondary line, so the next time the row is shown it carries no
         * leftover secondary text. Visibility is applied last in both cases.
         */
        private final void updateRestorePreference(boolean show) {
            if (show) {
                Preference preference = this.restorePreference;
                if (preference != null) {
                    String string = getString(R.string.subscription_restore_description);
                    Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                    // FROM_HTML_MODE_LEGACY puts two newlines between block-level elements when
                    // turning the markup into styled text.
                    preference.setTitle(HtmlCompat.fromHtml(string, HtmlCompat.FROM_HTML_MODE_LEGACY));
                }
                Preference preference2 = this.restorePreference;
                if (preference2 != null) {
                    String string2 = getString(R.string.subscription_update_description);
                    Intrinsics.checkNotNullExpressionValue(string2, "getString(...)");
                    preference2.setSummary(HtmlCompat.fromHtml(string2, HtmlCompat.FROM_HTML_MODE_LEGACY));
                }
            } else {
                Preference preference3 = this.restorePreference;
                if (preference3 != null) {
                    preference3.setTitle("");
                }
                Preference preference4 = this.restorePreference;
                if (preference4 != null) {
                    preference4.setSummary("");
                }
                SubscribePreference subscribePreference = this.restorePreference;
                if (subscribePreference != null) {
                    subscribePreference.setSecondaryText("");
                }
            }
            Preference preference5 = this.restorePreference;
            if (preference5 != null) {
                preference5.setVisible(show);
            }
        }

        /**
         * Builds a plain-text footer. With the labels Privacy and Terms it yields "PRIVACY:
         * <privacy text>", newline, "TERMS: <terms text>", a blank line, then the description
         * formatted with the store name. toUpperCase uses the default locale.
         */
        private final String buildFooterText() {
            String text1 = getString(R.string.subscription_privacy).toUpperCase();
            Intrinsics.checkNotNullExpressionValue(text1, "toUpperCase(...)");
            return text1 + ": " + getString(R.string.subscription_privacy_text) + "\n" + getString(R.string.subscription_terms).toUpperCase() + ": " + getString(R.string.subscription_terms_text) + "\n\n" + getString(R.string.subscription_description, "Google Play");
        }

        /**
         * The observer passes only non-null events, because the switch would throw on null. Events
         * other than the three listed cases only hide loading.
         */
        private final void handleEvent(SubscribeViewModel.Event event) {
            switch (event) {
                case NO_SUBSCRIPTIONS: {
                    FragmentActivity fragmentActivity = getActivity();
                    if (fragmentActivity != null) {
                        String string = getString(R.string.msg_no_subscriptions_available);
                        Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                        AppExtensionsKt.showErrorDialog(fragmentActivity, string);
                    }
                    SubscribeViewModel viewModel = this.viewModel;
                    if (viewModel == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                        viewModel = null;
                    }
                    // postValue delivers the null later on the main thread. The observer then
                    // receives it and skips it, so a re-attached observer does not show the error
                    // dialog again.
                    viewModel.getEvent().postValue(null);
                    break;
                }
                case ERROR: {
                    FragmentActivity fragmentActivity2 = getActivity();
                    if (fragmentActivity2 != null) {
                        String string2 = getString(R.string.msg_subscription_check_error);
                        Intrinsics.checkNotNullExpressionValue(string2, "getString(...)");
                        AppExtensionsKt.showErrorDialog(fragmentActivity2, string2);
                    }
                    SubscribeViewModel viewModel2 = this.viewModel;
                    if (viewModel2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                        viewModel2 = null;
                    }
                    viewModel2.getEvent().postValue(null);
                    break;
                }
                // A restored subscription closes the screen when an activity is still attached;
                // hideLoading still runs afterwards.
                case SUBSCRIPTION_RESTORED: {
                    Activity activity = getActivity();
                    if (activity != null) {
                        activity.finish();
                        break;
                    }
                    break;
                }
                default:
                    break;
            }
            // hideLoading runs after every event, so the loading indicator is cleared whether the
            // event was an error, a restore or something else.
            hideLoading();
        }

        @Override
        public boolean onPreferenceTreeClick(final Preference preference) {
            Intrinsics.checkNotNullParameter(preference, "preference");
            String key = preference.getKey();
            Context activity = getActivity();
            SubscribePresenter subscribePresenter = null;
            if (Intrinsics.areEqual(key, activity != null ? activity.getString(R.string.key_subscription_manage) : null)) {
                Activity activity2 = getActivity();
                if (activity2 != null) {
                    AppExtensionsKt.logEvent(activity2, R.string.event_subscribe_manage_button);
                }
                SubscribePresenter subscribePresenter2 = this.presenter;
                // If the presenter was never created, a matched click throws here before reaching
                // any presenter method.
                if (subscribePresenter2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("presenter");
                } else {
                    subscribePresenter = subscribePresenter2;
                }
                subscribePresenter.manageSubscription();
            } else {
                Context activity3 = getActivity();
                if (Intrinsics.areEqual(key, activity3 != null ? activity3.getString(R.string.key_subscription_monthly) : null)) {
                    Activity activity4 = getActivity();
                    if (activity4 != null) {
                        AppExtensionsKt.logEvent(activity4, R.string.event_subscribe_monthly_click);
                    }
                    SubscribePresenter subscribePresenter3 = this.presenter;
                    if (subscribePresenter3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("presenter");
                    } else {
                        subscribePresenter = subscribePresenter3;
                    }
                    subscribePresenter.purchaseMonthly();
                } else {
                    Context activity5 = getActivity();
                    if (Intrinsics.areEqual(key, activity5 != null ? activity5.getString(R.string.key_subscription_annual) : null)) {
                        Activity activity6 = getActivity();
                        if (activity6 != null) {
                            AppExtensionsKt.logEvent(activity6, R.string.event_subscribe_annual_click);
                        }
                        SubscribePresenter subscribePresenter4 = this.presenter;
                        if (subscribePresenter4 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("presenter");
                        } else {
                            subscribePresenter = subscribePresenter4;
                        }
                        subscribePresenter.purchaseAnnual();
                    } else if (Intrinsics.areEqual(key, getString(R.string.key_subscription_restore))) {
                        Activity activity7 = getActivity();
                        if (activity7 != null) {
                            AppExtensionsKt.logEvent(activity7, R.string.event_subscribe_restore_click);
                        }
                        Activity activity8 = getActivity();
                        if (activity8 != null) {
                            // Restore logs two events, the restore click and the cancel notice,
                            // before calling the presenter.
                            AppExtensionsKt.logEvent(activity8, R.string.event_subscribe_cancel_inform);
                        }
                        SubscribePresenter subscribePresenter5 = this.presenter;
                        if (subscribePresenter5 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("presenter");
                        } else {
                            subscribePresenter = subscribePresenter5;
                        }
                        subscribePresenter.restorePurchases();
                    }
                }
            }
            return super.onPreferenceTreeClick(preference);
        }

        @Override
        public void onResume() {
            super.onResume();
            // Loading is hidden here only when a pending message was shown; an ordinary resume
            // leaves the indicator as it was.
            String str = this.pendingMessage;
            if (str != null) {
                FragmentActivity fragmentActivity = getActivity();
                if (fragmentActivity != null) {
                    AppExtensionsKt.showErrorDialog(fragmentActivity, str);
                }
                this.pendingMessage = null;
                LoadingListener loadingListener = this.loadingListener;
                if (loadingListener != null) {
                    loadingListener.hideLoading();
                }
            }
        }

        @Override
        public void onDestroy() {
            // dispose runs before the base onDestroy. Any exception, including the one raised when
            // no presenter was created, is swallowed so that super.onDestroy still runs.
            try {
                SubscribePresenter subscribePresenter = this.presenter;
                if (subscribePresenter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("presenter");
                    subscribePresenter = null;
                }
                subscribePresenter.dispose();
            } catch (Exception e) {
            }
            super.onDestroy();
        }

        @Override
        public void drawAnnualSubscription(final SubscriptionDetail detail) {
            // The isAdded check is made only when the method is called. The posted update runs
            // later and may run after the fragment is removed; exceptions inside it are swallowed.
            if (isAdded()) {
                this.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Preference preference = annualPreference;
                            if (preference != null) {
                                // A null detail hides the annual row and leaves annualLoaded
                                // unchanged, so whatever showLoading recorded decides its
                                // visibility after loading.
                                preference.setVisible(detail != null);
                            }
                            final SubscriptionDetail subscriptionDetail = detail;
                            if (subscriptionDetail != null) {
                                Preference preference2 = annualPreference;
                                if (preference2 != null) {
                                    // Example: a trialPeriod of 7 gives a title formatted with 7
                                    // and the annual summary that reads as the price after the
                                    // trial. A trialPeriod of 0 or less gives no title and the
                                    // plain annual summary with the price.
                                    preference2.setTitle(subscriptionDetail.getTrialPeriod() <= 0 ? null : getString(R.string.subscription_trial_period, Integer.valueOf(subscriptionDetail.getTrialPeriod())));
                                }
                                Preference preference3 = annualPreference;
                                if (preference3 != null) {
                                    preference3.setSummary(subscriptionDetail.getTrialPeriod() > 0 ? getString(R.string.subscription_annual_after_title, subscriptionDetail.getSubscriptionPrice()) : getString(R.string.subscription_annual_title, subscriptionDetail.getSubscriptionPrice()));
                                }
                                SubscribePreference subscribePreference = annualPreference;
                                if (subscribePreference != null) {
                                    // On TV the primary line is a fixed TV string. Otherwise it is
                                    // the description formatted with the per-month price.
                                    subscribePreference.setPrimaryText(LooLooApplication.Companion.isTv() ? getString(R.string.subscription_annual_title_tv) : getString(R.string.subscription_annual_description, subscriptionDetail.getMonthPrice()));
                                }
                                // Setting the flag keeps the row visible when hideLoading runs.
                                annualLoaded = true;
                            }
                        } catch (Exception e) {
                        }
                    }
                });
            }
        }

        @Override
        public void drawMonthlySubscription(final SubscriptionDetail detail) {
            if (isAdded()) {
                this.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Preference preference = monthlyPreference;
                            if (preference != null) {
                                // The monthly row follows the same rules as the annual row, with
                                // its own strings.
                                preference.setVisible(detail != null);
                            }
                            final SubscriptionDetail subscriptionDetail = detail;
                            if (subscriptionDetail != null) {
                                Preference preference2 = monthlyPreference;
                                if (preference2 != null) {
                                    preference2.setTitle(subscriptionDetail.getTrialPeriod() <= 0 ? null : getString(R.string.subscription_trial_period, Integer.valueOf(subscriptionDetail.getTrialPeriod())));
                                }
                                Preference preference3 = monthlyPreference;
                                if (preference3 != null) {
                                    preference3.setSummary(subscriptionDetail.getTrialPeriod() > 0 ? getString(R.string.subscription_monthly_after_title, subscriptionDetail.getSubscriptionPrice()) : getString(R.string.subscription_monthly_title, subscriptionDetail.getSubscriptionPrice()));
                                }
                                SubscribePreference subscribePreference = monthlyPreference;
                                if (subscribePreference != null) {
                                    // The monthly row never has a primary line; null makes
                                    // SubscribePreference hide that line.
                                    subscribePreference.setPrimaryText(null);
                                }
                                monthlyLoaded = true;
                            }
                        } catch (Exception e) {
                        }
                    }
                });
            }
        }

        @Override
        public void showLoading() {
            // This runs directly, not through mainHandler as hideLoading does. Rows that are
            // already visible stay visible after loading even if no new detail arrives, while
            // hidden rows reappear only when a draw callback marks them loaded.
            Preference preference = this.annualPreference;
            this.annualLoaded = preference != null ? preference.isVisible() : false;
            Preference preference2 = this.monthlyPreference;
            this.monthlyLoaded = preference2 != null ? preference2.isVisible() : false;
            Preference preference3 = this.manageSubscriptionPreference;
            if (preference3 != null) {
                // The manage row stays hidden until hideLoading shows it again.
                preference3.setVisible(false);
            }
            LoadingListener loadingListener = this.loadingListener;
            if (loadingListener != null) {
                loadingListener.showLoading();
            }
        }

        @Override
        public void hideLoading() {
            // The Handler runs posts in order, so any draw update posted before this one has
            // already set its loaded flag when the visibility is applied here.
            this.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        Preference preference = manageSubscriptionPreference;
                        if (preference != null) {
                            // The manage row is shown after every load, whether or not either plan
                            // loaded.
                            preference.setVisible(true);
                        }
                        Preference preference2 = annualPreference;
                        if (preference2 != null) {
                            preference2.setVisible(annualLoaded);
                        }
                        Preference preference3 = monthlyPreference;
                        if (preference3 != null) {
                            preference3.setVisible(monthlyLoaded);
                        }
                        LoadingListener loadingListener = SubscribePreferenceFragment.this.loadingListener;
                        if (loadingListener != null) {
                            loadingListener.hideLoading();
                        }
                    } catch (Exception e) {
                    }
                }
            });
        }
    }

    /**
     * The keys "preferenceResource" and "root" must match those read in onCreatePreferences; a
     * null rootKey makes the fragment load the whole XML.
     */
    private final SubscribePreferenceFragment createPreferenceFragment(int preferenceResId, String rootKey) {
        SubscribePreferenceFragment subscribePreferenceFragment = new SubscribePreferenceFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("preferenceResource", preferenceResId);
        bundle.putString("root", rootKey);
        subscribePreferenceFragment.setArguments(bundle);
        return subscribePreferenceFragment;
    }

    @Override
    public void onPreferenceStartInitialScreen() {
        // The initial fragment is stored so that findPreference can reach its preferences.
        SubscribePreferenceFragment createPreferenceFragment = createPreferenceFragment(R.xml.subscribe_tv_preferences, null);
        this.preferenceFragment = createPreferenceFragment;
        Intrinsics.checkNotNull(createPreferenceFragment);
        startPreferenceFragment(createPreferenceFragment);
    }

    @Override
    public <T extends Preference> T findPreference(CharSequence key) {
        Intrinsics.checkNotNullParameter(key, "key");
        PreferenceFragmentCompat preferenceFragmentCompat = this.preferenceFragment;
        // Preferences exist only after onPreferenceStartInitialScreen has built the fragment; calling
        // earlier throws.
        Intrinsics.checkNotNull(preferenceFragmentCompat);
        return (T) preferenceFragmentCompat.findPreference(key);
    }

    @Override
    public boolean onPreferenceStartFragment(PreferenceFragmentCompat caller, Preference pref) {
        Intrinsics.checkNotNullParameter(caller, "caller");
        Intrinsics.checkNotNullParameter(pref, "pref");
        return false;
    }

    @Override
    public boolean onPreferenceStartScreen(PreferenceFragmentCompat caller, PreferenceScreen preferenceScreen) {
        Intrinsics.checkNotNullParameter(caller, "caller");
        Intrinsics.checkNotNullParameter(preferenceScreen, "preferenceScreen");
        startPreferenceFragment(createPreferenceFragment(R.xml.subscribe_tv_preferences, preferenceScreen.getKey()));
        return true;
    }

    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    /**
     * Adapts a Function1 to a LiveData Observer. Equality and hashCode follow the wrapped
     * function, so two adapters around the same function are equal.
     */
    static final class FunctionObserver implements Observer, FunctionAdapter {
        private final Function1 function;

        FunctionObserver(Function1 function) {
            Intrinsics.checkNotNullParameter(function, "function");
            this.function = function;
        }

        @Override
        public final Function<?> getFunctionDelegate() {
            return this.function;
        }

        @Override
        public final void onChanged(Object obj) {
            // The value is passed on unchecked; the wrapped function decides how to treat null.
            this.function.invoke(obj);
        }

        @Override
        public final boolean equals(Object other) {
            // Only objects that are both an Observer and a FunctionAdapter can be equal; anything
            // else, including null, returns false.
            if (other instanceof Observer && (other instanceof FunctionAdapter)) {
                return Intrinsics.areEqual(getFunctionDelegate(), ((FunctionAdapter) other).getFunctionDelegate());
            }
            return false;
        }

        @Override
        public final int hashCode() {
            // Consistent with equals: equal adapters share a delegate and therefore a hash code.
            return getFunctionDelegate().hashCode();
        }
    }
}
