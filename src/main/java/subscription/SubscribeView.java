package subscription;

import android.app.Activity;

import net.syvonix.sharedbilling.model.SubscriptionDetail;

/**
 * Screen that offers the subscription plans. Draw calls may come from any thread.
 */
public interface SubscribeView {
    /**
     * A null detail hides the plan.
     */
    void drawAnnualSubscription(SubscriptionDetail detail);

    /**
     * Same rule as the annual plan: a null detail hides it.
     */
    void drawMonthlySubscription(SubscriptionDetail detail);

    /**
     * The presenter pairs each showLoading with one hideLoading per load, purchase or restore.
     */
    void showLoading();

    void hideLoading();

    /**
     * The activity the store's purchase flow runs in; null once the screen is gone. A fragment
     * implements it with its own getActivity.
     */
    Activity getActivity();
}
