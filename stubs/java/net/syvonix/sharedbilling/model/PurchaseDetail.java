// Stand-in for the maker's shared billing model, which the registry here does not serve: only the
// members this app calls; a plain value (stored as JSON through Gson), made only by tests.
package net.syvonix.sharedbilling.model;

/** One purchase: its status (the app reads 0 as active, 1 as pending, 2 as in grace) and its date in ms. */
public final class PurchaseDetail {
    private final int status;
    private final long purchaseDate;

    public PurchaseDetail(int status, long purchaseDate) {
        this.status = status;
        this.purchaseDate = purchaseDate;
    }

    public int getStatus() {
        return status;
    }

    public long getPurchaseDate() {
        return purchaseDate;
    }
}
