package net.syvonix.loolookids.ui.language;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.d_2;

import net.syvonix.loolookids.R;

import presentation.LanguageConfirmListener;

/**
 * Asks the user to confirm switching from one language to another and reports a confirmation to a
 * listener.
 */
public final class LanguageChangeDialog extends d_2 {
    public static final Companion Companion = new Companion();
    private LanguageConfirmListener listener;

    public static final class Companion {
        private Companion() {}

        /**
         * Both language names are stored in the arguments bundle so they survive the fragment
         * being recreated.
         */
        public final LanguageChangeDialog newInstance(String currentLanguage, String newLanguage) {
            LanguageChangeDialog dialog = new LanguageChangeDialog();
            Bundle args = new Bundle();
            args.putString("argCurrent", currentLanguage);
            args.putString("argNew", newLanguage);
            dialog.C1(args);
            return dialog;
        }
    }

    @Override
    public void A0() {
        // Drops the listener on detach so no click is delivered to a host that is gone.
        listener = null;
        super.A0();
    }

    @Override
    public Dialog V1(Bundle savedInstanceState) {
        // Missing arguments fall back to empty strings, so the message is still formatted.
        String current = "";
        String next = "";
        Bundle args = q();
        if (args != null) {
            current = args.getString("argCurrent", "");
        }
        Bundle args2 = q();
        if (args2 != null) {
            next = args2.getString("argNew", "");
        }
        String message = U(R.string.language_change_dialog_message,
                current, next);
        Context context = l();
        AlertDialog dialog = null;
        if (context != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);

            dialog = builder
                    .setMessage(message)
                    .setPositiveButton(R.string.general_ok, this::onPositiveClick)
                    .setNegativeButton(R.string.general_cancel, this::onNegativeClick).create();
        }
        // Without a context no dialog can be built, so this fails fast instead of returning null.
        if (dialog == null) {
            throw new IllegalStateException("Activity cannot be null");
        }
        return dialog;
    }

    /**
     * Only confirms; the dialog is left to the positive button's own dismissal.
     */
    private void onPositiveClick(DialogInterface dlg, int which) {
        if (listener != null) {
            listener.onLanguageConfirmed();
        }
    }

    private void onNegativeClick(DialogInterface dlg, int which) {
        Q1();
    }

    @Override
    public void p0(Context context) {
        super.p0(context);
        // Prefer the target fragment as listener, fall back to the host
        Fragment targetFragment = F();
        if (targetFragment != null) {
            // The cast throws if the target fragment or host does not implement the listener, so
            // every caller must implement it.
            listener = (LanguageConfirmListener) targetFragment;
        } else {
            listener = (LanguageConfirmListener) context;
        }
    }

}
