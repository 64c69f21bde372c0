// Stand-in for the maker's shared billing model, which the registry here does not serve: only the
// members this app calls; a plain holder of purchases (stored as JSON through Gson).
package net.syvonix.sharedbilling.model;

import java.util.ArrayList;
import java.util.List;

public final class PurchasesList {
    private final List<PurchaseDetail> purchases;

    public PurchasesList(List<PurchaseDetail> purchases) {
        this.purchases = purchases;
    }

    /** Never null, even for JSON without the field. */
    public List<PurchaseDetail> getPurchases() {
        return purchases != null ? purchases : new ArrayList<>();
    }
}
