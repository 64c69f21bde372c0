// Stand-in for the maker's billing library, which the registry here does not serve: only the
// members this app calls; the stand-in store answers every query with no purchases and every
// purchase flow with a failure (see store.StoreBilling).
package billing;

import java.util.List;

import net.syvonix.sharedbilling.model.PurchaseDetail;

/** Answer to a purchase query or a purchase flow. */
public interface PurchasesListener {
    void onPurchasesLoaded(List<PurchaseDetail> purchases);

    void onPurchasesFailed();
}
