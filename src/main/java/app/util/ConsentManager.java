/*
 * Runs the consent flow of Google's User Messaging Platform for an activity. showConsentForm
 * requests a consent information update. If a form is available, it then loads that form, and
 * finally shows it only when the stored status says consent is required. Each stage reports to the
 * next through one callback that receives either a pair of consent information and form or null.
 * An update failure, a load failure and an unavailable form therefore all end the flow with
 * nothing shown. The singleton keeps no state of its own, and consent information is obtained per
 * call.
 */
package app.util;

import kotlin.jvm.internal.Intrinsics;

import androidx.fragment.app.FragmentActivity;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ConsentManager {
    /**
     * Single shared instance; the private constructor means the static callbacks reach requestForm
     * through it.
     */
    public static final ConsentManager INSTANCE = new ConsentManager();

    private ConsentManager() {
    }

    private final void requestForm(FragmentActivity activity, ConsentInformation consentInformation, Function1<? super Pair<? extends ConsentInformation, ? extends ConsentForm>, Unit> onFormReceived) {
        // A successful load goes to onFormLoaded, which pairs the form with this same consent
        // information; a failed load goes to onFormLoadFailed, which passes null.
        UserMessagingPlatform.loadConsentForm(activity.getApplicationContext(), consentForm -> onFormLoaded(onFormReceived, consentInformation, consentForm),
                formError -> onFormLoadFailed(onFormReceived, formError));
    }

    private static final void onFormLoaded(Function1 onFormReceived, ConsentInformation consentInformation, ConsentForm consentForm) {
        Intrinsics.checkNotNullParameter(onFormReceived, "$onFormReceived");
        Intrinsics.checkNotNullParameter(consentInformation, "$consentInformation");
        onFormReceived.invoke(new Pair<>(consentInformation, consentForm));
    }

    private static final void onFormLoadFailed(Function1 onFormReceived, FormError formError) {
        Intrinsics.checkNotNullParameter(onFormReceived, "$onFormReceived");
        onFormReceived.invoke(null);
    }

    private final void loadConsentForm(FragmentActivity activity, Function1<? super Pair<? extends ConsentInformation, ? extends ConsentForm>, Unit> onFormReceived) {
        // The request tags the user as under the age of consent, and that flag is sent with every
        // update this class makes.
        ConsentRequestParameters debugSettings = new ConsentRequestParameters.Builder().setTagForUnderAgeOfConsent(true).build();
        ConsentInformation consentInformation = UserMessagingPlatform.getConsentInformation(activity.getApplicationContext());
        // Success continues to onConsentInfoUpdated, while failure reports null to the callback
        // with no retry.
        consentInformation.requestConsentInfoUpdate(activity, debugSettings, () -> onConsentInfoUpdated(consentInformation, activity, onFormReceived),
                formError -> onConsentUpdateFailed(onFormReceived, formError));
    }

    private static final void onConsentInfoUpdated(ConsentInformation consentInformation, FragmentActivity activity, Function1 onFormReceived) {
        Intrinsics.checkNotNullParameter(activity, "$activity");
        Intrinsics.checkNotNullParameter(onFormReceived, "$onFormReceived");
        // A form is requested only when a consent form is available; otherwise the callback
        // gets null.
        if (consentInformation.isConsentFormAvailable()) {
            Intrinsics.checkNotNull(consentInformation);
            INSTANCE.requestForm(activity, consentInformation, onFormReceived);
        } else {
            onFormReceived.invoke(null);
        }
    }

    private static final void onConsentUpdateFailed(Function1 onFormReceived, FormError formError) {
        Intrinsics.checkNotNullParameter(onFormReceived, "$onFormReceived");
        onFormReceived.invoke(null);
    }

    public final void showConsentForm(FragmentActivity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        loadConsentForm(activity, formResult -> onFormResult(activity, formResult));
    }

    // Shows the loaded form only when the consent status is 2.
    private static Unit onFormResult(FragmentActivity activity, Pair<? extends ConsentInformation, ? extends ConsentForm> formResult) {
        // A null result means some earlier stage failed; it leaves both the information and the
        // form null, so nothing is shown.
        ConsentInformation consentInformation = formResult != null ? formResult.component1() : null;
        if (!(consentInformation == null || consentInformation.getConsentStatus() != ConsentInformation.ConsentStatus.REQUIRED)) {
            ConsentForm form = formResult != null ? formResult.component2() : null;
            if (form != null) {
                // The dismissal callback ignores any error, so a failure while showing the form
                // ends the flow with no retry.
                form.show(activity, formError -> onFormDismissed(formError));
            }
        }
        return Unit.INSTANCE;
    }

    private static final void onFormDismissed(FormError formError) {
    }
}
