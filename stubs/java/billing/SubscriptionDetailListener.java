// Stand-in for the maker's billing library, which the registry here does not serve: only the
// members this app needs; the stand-in store offers no products, so every query answers null
// (see store.StoreBilling).
package billing;

import net.syvonix.sharedbilling.model.SubscriptionDetail;

/** Answer to a subscription plan query: the plan's details, or null when the store has no such plan. */
public interface SubscriptionDetailListener {
    void onSubscriptionDetailLoaded(SubscriptionDetail detail);

    void onSubscriptionDetailFailed();
}
