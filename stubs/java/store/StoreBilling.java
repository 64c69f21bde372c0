// Stand-in for the maker's billing library (its store client), which the registry here does not serve:
// only the members this app calls; it answers unpaid: restores and queries give no purchases, plan
// queries give no product, and every purchase flow fails. Only a test's own call to
// givePurchaseForTest can put a purchase in the store.
package store;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import billing.AppPreferences;
import billing.PurchasesCallback;
import billing.PurchasesListener;
import billing.SubscriptionDetailListener;
import net.syvonix.sharedbilling.model.PurchaseDetail;

/**
 * Every request is answered once, asynchronously on the main looper, the way a real store answers.
 * A request made after endConnection or stop is answered with the error callback.
 */
public final class StoreBilling implements AppPreferences {
    private static final String TAG = "StoreBilling";

    /** Purchases given by tests; empty unless a test fills it. Shared by every client. */
    private static final List<PurchaseDetail> testPurchases = new CopyOnWriteArrayList<>();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean connected = true;

    public StoreBilling(Context context) {
    }

    /** For tests only: later restores and queries, on every client, return this purchase too. */
    public static void givePurchaseForTest(PurchaseDetail purchase) {
        testPurchases.add(purchase);
    }

    /** For tests only: removes every purchase given by givePurchaseForTest. */
    public static void clearPurchasesForTest() {
        testPurchases.clear();
    }

    private static List<PurchaseDetail> heldPurchases() {
        return new ArrayList<>(testPurchases);
    }

    @Override
    public void restorePurchases(PurchasesCallback callback, boolean force) {
        answer(callback, connected);
    }

    @Override
    public void queryPurchases(PurchasesListener listener, boolean force) {
        final boolean ok = connected;
        final List<PurchaseDetail> purchases = heldPurchases();
        mainHandler.post(() -> {
            if (ok) {
                listener.onPurchasesLoaded(purchases);
            } else {
                listener.onPurchasesFailed();
            }
        });
    }

    @Override
    public void addListener(PurchasesCallback listener) {
        answer(listener, connected);
    }

    @Override
    public void refresh() {
        endConnection();
    }

    @Override
    public void querySubscriptionDetail(String productId, String planId, SubscriptionDetailListener listener) {
        final boolean ok = connected;
        Log.i(TAG, "No product in the stand-in store: " + productId + " / " + planId);
        mainHandler.post(() -> {
            if (ok) {
                listener.onSubscriptionDetailLoaded(null);
            } else {
                listener.onSubscriptionDetailFailed();
            }
        });
    }

    @Override
    public void purchaseSubscription(Activity activity, String productId, String planId, PurchasesListener listener) {
        Log.i(TAG, "Purchase flow fails in the stand-in store: " + productId + " / " + planId);
        mainHandler.post(listener::onPurchasesFailed);
    }

    @Override
    public void endConnection() {
        connected = false;
    }

    @Override
    public void stop() {
        endConnection();
    }

    private void answer(PurchasesCallback callback, boolean ok) {
        final List<PurchaseDetail> purchases = heldPurchases();
        mainHandler.post(() -> {
            if (ok) {
                callback.onPurchasesRestored(purchases);
            } else {
                callback.onPurchaseError();
            }
        });
    }
}
