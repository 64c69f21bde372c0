/*
 * Callback for a purchase restore. On success it stores the restored list in the shared
 * PurchaseStore. On both success and error it ends the connection of the AppPreferences billing
 * object it was built with.
 */
package net.syvonix.loolookids;

import billing.AppPreferences;
import billing.PurchasesCallback;

import java.util.List;

import net.syvonix.sharedbilling.model.PurchaseDetail;

import app.repository.PurchaseStore;

import kotlin.jvm.internal.Intrinsics;

public final class PurchaseListener implements PurchasesCallback {

    final AppPreferences preferences;

    PurchaseListener(AppPreferences appPreferences) {
        this.preferences = appPreferences;
    }

    @Override
    public void onPurchasesRestored(List<PurchaseDetail> list) {
        Intrinsics.checkNotNullParameter(list, "purchases");
        PurchaseStore.instance.savePurchases(list);
        this.preferences.endConnection();
    }

    @Override
    public void onPurchaseError() {
        this.preferences.endConnection();
    }
}
