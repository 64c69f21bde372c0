package app.util;

import kotlin.jvm.internal.Intrinsics;

import androidx.fragment.app.FragmentActivity;

import l5.Pair;
import l5.Unit;

/**
 * Each success or failure path ends in one onFormReceived call; null means no form to show.
 */
public final class ConsentManager {
    public static final ConsentManager INSTANCE = new ConsentManager();

    private ConsentManager() {
    }

    private final void requestForm(FragmentActivity activity, P3.c_2 consentInformation, x5.l_2<? super Pair<? extends P3.c_2, ? extends P3.b_2>, Unit> onFormReceived) {
        // Both load outcomes report through onFormReceived; an error reports null.
        P3.f_2.b(activity.getApplicationContext(), consentForm -> onFormLoaded(onFormReceived, consentInformation, consentForm),
                formError -> onFormLoadFailed(onFormReceived, formError));
    }

    private static final void onFormLoaded(x5.l_2 onFormReceived, P3.c_2 consentInformation, P3.b_2 consentForm) {
        Intrinsics.checkNotNullParameter(onFormReceived, "$onFormReceived");
        Intrinsics.checkNotNullParameter(consentInformation, "$consentInformation");
        onFormReceived.b(new Pair<>(consentInformation, consentForm));
    }

    private static final void onFormLoadFailed(x5.l_2 onFormReceived, P3.e_2 formError) {
        Intrinsics.checkNotNullParameter(onFormReceived, "$onFormReceived");
        onFormReceived.b(null);
    }

    private final void loadConsentForm(FragmentActivity activity, x5.l_2<? super Pair<? extends P3.c_2, ? extends P3.b_2>, Unit> onFormReceived) {
        P3.d_2 debugSettings = new P3.d_2.a_2().b(true).a();
        P3.c_2 consentInformation = P3.f_2.a(activity.getApplicationContext());
        // Consent info is refreshed first; a form is requested only after that succeeds.
        consentInformation.c(activity, debugSettings, () -> onConsentInfoUpdated(consentInformation, activity, onFormReceived),
                formError -> onConsentUpdateFailed(onFormReceived, formError));
    }

    private static final void onConsentInfoUpdated(P3.c_2 consentInformation, FragmentActivity activity, x5.l_2 onFormReceived) {
        Intrinsics.checkNotNullParameter(activity, "$activity");
        Intrinsics.checkNotNullParameter(onFormReceived, "$onFormReceived");
        // A form is requested only when consentInformation.b() is true; otherwise the callback
        // gets null.
        if (consentInformation.b()) {
            Intrinsics.checkNotNull(consentInformation);
            INSTANCE.requestForm(activity, consentInformation, onFormReceived);
        } else {
            onFormReceived.b(null);
        }
    }

    private static final void onConsentUpdateFailed(x5.l_2 onFormReceived, P3.e_2 formError) {
        Intrinsics.checkNotNullParameter(onFormReceived, "$onFormReceived");
        // Update errors are not passed on; the callback just gets null.
        onFormReceived.b(null);
    }

    public final void showConsentForm(FragmentActivity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        // Loading and showing are split; onFormResult decides whether to show.
        loadConsentForm(activity, formResult -> onFormResult(activity, formResult));
    }

    // Shows the loaded form only when the consent status is 2.
    private static Unit onFormResult(FragmentActivity activity, Pair<? extends P3.c_2, ? extends P3.b_2> formResult) {
        P3.c_2 consentInformation = formResult != null ? formResult.component1() : null;
        // A null result or missing consent information skips showing.
        if (!(consentInformation == null || consentInformation.a() != 2)) {
            P3.b_2 form = formResult != null ? formResult.component2() : null;
            if (form != null) {
                // Dismissal errors reach onFormDismissed, which ignores them.
                form.a(activity, formError -> onFormDismissed(formError));
            }
        }
        return Unit.INSTANCE;
    }

    private static final void onFormDismissed(P3.e_2 formError) {
    }
}
