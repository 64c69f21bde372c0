// Stand-in for the maker's shared billing model, which the registry here does not serve: only the
// members this app calls; a plain value. The stand-in store never offers one.
package net.syvonix.sharedbilling.model;

/** One subscription plan as the store offers it. */
public final class SubscriptionDetail {
    private final int trialPeriod;
    private final String subscriptionPrice;
    private final String monthPrice;

    public SubscriptionDetail(int trialPeriod, String subscriptionPrice, String monthPrice) {
        this.trialPeriod = trialPeriod;
        this.subscriptionPrice = subscriptionPrice;
        this.monthPrice = monthPrice;
    }

    /** Trial length in days, 0 when none. */
    public int getTrialPeriod() {
        return trialPeriod;
    }

    /** Formatted price of the whole period. */
    public String getSubscriptionPrice() {
        return subscriptionPrice;
    }

    /** Formatted price per month. */
    public String getMonthPrice() {
        return monthPrice;
    }
}
