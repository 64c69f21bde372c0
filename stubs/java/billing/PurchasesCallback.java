// Stand-in for the maker's billing library, which the registry here does not serve: only the
// members this app calls; the stand-in store answers every restore with no purchases (see
// store.StoreBilling).
package billing;

import java.util.List;

import net.syvonix.sharedbilling.model.PurchaseDetail;

/** Answer to a restore: the purchases the store holds, or an error. */
public interface PurchasesCallback {
    void onPurchasesRestored(List<PurchaseDetail> purchases);

    void onPurchaseError();
}
