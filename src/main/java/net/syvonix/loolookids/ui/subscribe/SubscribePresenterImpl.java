/*
 * Drives the subscribe screen. The constructor reads the plan IDs from the repository, posts the
 * current subscription state and queries the annual plan and then the monthly one. The monthly
 * query is started from the annual callback, so one outcome is posted only after both have
 * answered. Purchases and restores go through AppPreferences, and their listeners save the
 * returned purchases before rebuilding state from the repository. Screen state flows out through
 * SubscribeViewModel LiveData, while plan drawing and the spinner go through SubscribeView;
 * dispose ends the billing connection.
 */
package net.syvonix.loolookids.ui.subscribe;

import android.app.Activity;

import java.util.List;

import app.navigation.Navigator;
import app.repository.PurchaseStore;
import app.repository.Repository;
import billing.AppPreferences;
import billing.PurchasesCallback;
import billing.PurchasesListener;
import billing.SubscriptionDetailListener;
import subscription.SubscribeView;

import net.syvonix.loolookids.model.SubscriptionsIDModel;
import net.syvonix.sharedbilling.model.PurchaseDetail;
import net.syvonix.sharedbilling.model.SubscriptionDetail;

/**
 * Loads the annual and monthly plans from the store on creation, and runs purchases, restores and
 * the store's subscription page. Purchases the store reports are saved in the PurchaseStore, which
 * every subscription check reads.
 */
public final class SubscribePresenterImpl implements SubscribePresenter {
    private static final String MANAGE_SUBSCRIPTIONS_URL = "https://play.google.com/store/account/subscriptions";

    private final SubscribeView view;
    private final Repository repository;
    private final AppPreferences billing;
    private final SubscribeViewModel viewModel;
    private final Navigator navigator;
    /**
     * Read once at construction: the product ID is shared by both plans, and the year or month ID
     * picks the plan.
     */
    private final SubscriptionsIDModel subscriptionIds;

    public SubscribePresenterImpl(SubscribeView view, Repository repository, AppPreferences billing, SubscribeViewModel viewModel, Navigator navigator) {
        this.view = view;
        this.repository = repository;
        this.billing = billing;
        this.viewModel = viewModel;
        this.navigator = navigator;
        // Must be assigned before the two calls below, because loadSubscriptions reads it straight
        // away.
        this.subscriptionIds = repository.getSubscriptionIds();
        // Posted before the plans load, so the title and restore button are right while the
        // spinner shows.
        updateSubscriptionState();
        loadSubscriptions();
    }

    /**
     * The title follows the subscription; restoring is offered only while there is none.
     */
    private void updateSubscriptionState() {
        boolean subscribed = repository.isSubscribed();
        viewModel.getTitleState().postValue(subscribed);
        viewModel.getShowRestore().postValue(!subscribed);
    }

    /**
     * Annual first, then monthly. When the store offers neither, the screen gets NO_SUBSCRIPTIONS,
     * or ERROR when a query failed.
     */
    private void loadSubscriptions() {
        view.showLoading();
        // Only this callback starts the monthly query, so the two queries never overlap and their
        // results meet in loadMonthlySubscription's arguments.
        billing.querySubscriptionDetail(subscriptionIds.getProductID(), subscriptionIds.getYearSubscriptionID(), new SubscriptionDetailListener() {
            @Override
            public void onSubscriptionDetailLoaded(SubscriptionDetail detail) {
                view.drawAnnualSubscription(detail);
                // A null detail counts as not found but not as failed, so an empty answer alone
                // ends in NO_SUBSCRIPTIONS rather than ERROR.
                loadMonthlySubscription(detail != null, false);
            }

            @Override
            public void onSubscriptionDetailFailed() {
                view.drawAnnualSubscription(null);
                loadMonthlySubscription(false, true);
            }
        });
    }

    private void loadMonthlySubscription(final boolean annualFound, final boolean annualFailed) {
        billing.querySubscriptionDetail(subscriptionIds.getProductID(), subscriptionIds.getMonthSubscriptionID(), new SubscriptionDetailListener() {
            @Override
            public void onSubscriptionDetailLoaded(SubscriptionDetail detail) {
                view.drawMonthlySubscription(detail);
                // For example, if the annual query failed (false, true) and the monthly one
                // returns a plan, found becomes true and no event is posted despite the earlier
                // failure.
                onSubscriptionsLoaded(annualFound || detail != null, annualFailed);
            }

            @Override
            public void onSubscriptionDetailFailed() {
                view.drawMonthlySubscription(null);
                // Found keeps the annual result, so when the annual plan was found a monthly
                // failure posts nothing.
                onSubscriptionsLoaded(annualFound, true);
            }
        });
    }

    private void onSubscriptionsLoaded(boolean found, boolean failed) {
        // With both answers null, the call is (false, false) and posts NO_SUBSCRIPTIONS; if either
        // query failed and nothing was found, it posts ERROR.
        if (!found) {
            viewModel.getEvent().postValue(failed ? SubscribeViewModel.Event.ERROR : SubscribeViewModel.Event.NO_SUBSCRIPTIONS);
        }
        // Runs on every path, closing the showLoading from loadSubscriptions.
        view.hideLoading();
    }

    @Override
    public void dispose() {
        billing.endConnection();
    }

    @Override
    public void handleDialogAction(SubscribeViewModel.DialogAction dialogAction) {
    }

    @Override
    public void manageSubscription() {
        navigator.openUrl(MANAGE_SUBSCRIPTIONS_URL);
    }

    @Override
    public void purchaseAnnual() {
        purchase(subscriptionIds.getYearSubscriptionID());
    }

    @Override
    public void purchaseMonthly() {
        purchase(subscriptionIds.getMonthSubscriptionID());
    }

    /**
     * A failed or cancelled purchase changes nothing; a completed one is saved and redraws the
     * subscription state.
     */
    private void purchase(String planId) {
        Activity activity = view.getActivity();
        // Without an activity the purchase is dropped silently: no spinner is shown and no event
        // is posted.
        if (activity == null) {
            return;
        }
        view.showLoading();
        billing.purchaseSubscription(activity, subscriptionIds.getProductID(), planId, new PurchasesListener() {
            @Override
            public void onPurchasesLoaded(List<PurchaseDetail> purchases) {
                // Saved before the state is recomputed, so the repository checks below run with
                // the store's list in place.
                PurchaseStore.instance.savePurchases(purchases);
                updateSubscriptionState();
                // The monetization type is posted on every completed purchase, whatever the
                // subscription check now says.
                viewModel.getMonetizationEvent().postValue(repository.getMonetizationType());
                view.hideLoading();
            }

            @Override
            public void onPurchasesFailed() {
                // A failed or cancelled purchase only hides the spinner; no event reaches the
                // screen.
                view.hideLoading();
            }
        });
    }

    /**
     * Restored purchases replace the saved ones. An active subscription closes the screen through
     * SUBSCRIPTION_RESTORED; none gives NO_SUBSCRIPTIONS, and a store error gives ERROR.
     */
    @Override
    public void restorePurchases() {
        view.showLoading();
        billing.restorePurchases(new PurchasesCallback() {
            @Override
            public void onPurchasesRestored(List<PurchaseDetail> purchases) {
                PurchaseStore.instance.savePurchases(purchases);
                updateSubscriptionState();
                // Read again after saving, so the decision uses the restored purchases; the
                // monetization event goes out before SUBSCRIPTION_RESTORED.
                if (repository.isSubscribed()) {
                    viewModel.getMonetizationEvent().postValue(repository.getMonetizationType());
                    viewModel.getEvent().postValue(SubscribeViewModel.Event.SUBSCRIPTION_RESTORED);
                } else {
                    viewModel.getEvent().postValue(SubscribeViewModel.Event.NO_SUBSCRIPTIONS);
                }
                view.hideLoading();
            }

            @Override
            public void onPurchaseError() {
                // Unlike a failed purchase, a failed restore tells the screen through ERROR.
                viewModel.getEvent().postValue(SubscribeViewModel.Event.ERROR);
                view.hideLoading();
            }
        }, true);
    }
}
