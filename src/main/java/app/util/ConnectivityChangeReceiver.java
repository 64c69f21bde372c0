/*
 * Broadcast receiver that checks for an unmetered connection and an expired subscription on each
 * broadcast, and asks the repository to sync purchases when both hold.
 */
package app.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import app.repository.Repository;

import net.syvonix.loolookids.ServiceLocator;

public final class ConnectivityChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Repository repo;
        Log.e("ConnChangeReceiver", "ConnectivityChangeReceiver");
        // A null context skips everything, and the repository is fetched only after the connection
        // check passes.
        if (context != null && AppExtensionsKt.isUnmeteredConnection(context) && (repo = ServiceLocator.INSTANCE.provideRepository(context)).isSubscriptionExpired()) {
            repo.syncPurchases();
        }
    }
}
