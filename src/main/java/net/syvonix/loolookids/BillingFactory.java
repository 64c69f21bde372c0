/*
 * Singleton factory whose createBilling rejects a null context and returns a new StoreBilling,
 * typed as AppPreferences, on every call.
 */
package net.syvonix.loolookids;

import android.content.Context;

import billing.AppPreferences;

import store.StoreBilling;

import kotlin.jvm.internal.Intrinsics;

public final class BillingFactory {
    public static final BillingFactory INSTANCE = new BillingFactory();

    private BillingFactory() {
    }

    public final AppPreferences createBilling(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return new StoreBilling(context);
    }
}
