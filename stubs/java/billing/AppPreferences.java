// Stand-in for the maker's billing library, which the registry here does not serve: only the
// members this app calls (under this name and under preferences.AppPreferences); the only
// implementation, store.StoreBilling, answers unpaid: no purchases, no products, failed purchases.
package billing;

import android.app.Activity;

/** The billing client. Every request is answered once, on the main looper, through its callback. */
public interface AppPreferences {

    /** Restores the purchases the store holds. */
    void restorePurchases(PurchasesCallback callback, boolean force);

    /** Queries the purchases the store holds. */
    void queryPurchases(PurchasesListener listener, boolean force);

    /** Registers a listener and restores purchases for it (answered once). */
    void addListener(PurchasesCallback listener);

    /** Ends the round started by addListener; the connection ends, as with endConnection. */
    void refresh();

    /** Looks up one plan of a subscription product. */
    void querySubscriptionDetail(String productId, String planId, SubscriptionDetailListener listener);

    /** Runs the purchase flow for one plan of a subscription product; the result lists the purchases. */
    void purchaseSubscription(Activity activity, String productId, String planId, PurchasesListener listener);

    void endConnection();

    void stop();

    /** Static forms of the calls with default arguments. */
    final class Defaults {
        private Defaults() {
        }

        /** Bit 2 of the mask means "force" was left out; it then defaults to false. */
        public static void restorePurchases(AppPreferences billing, PurchasesCallback callback, boolean force, int mask, Object marker) {
            if ((mask & 2) != 0) {
                force = false;
            }
            billing.restorePurchases(callback, force);
        }
    }
}
