// Stand-in for the User Messaging Platform SDK, which the registry here does not serve: only the
// members this app calls; the stand-in never loads a form, so none is ever shown.
package com.google.android.ump;

import android.app.Activity;

public interface ConsentForm {
    void show(Activity activity, OnConsentFormDismissedListener onConsentFormDismissedListener);

    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
