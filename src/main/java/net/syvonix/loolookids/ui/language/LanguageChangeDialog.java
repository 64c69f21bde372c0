/*
 * Shows a confirmation dialog for switching from one language to another. The two language strings
 * reach it through the fragment arguments set by the Companion factory. On attach it takes a
 * LanguageConfirmListener from the target fragment, or else from the host context. OK forwards to
 * that listener's onLanguageConfirmed, Cancel dismisses, and the listener is cleared on detach so
 * the dialog keeps no link to its former host.
 */
package net.syvonix.loolookids.ui.language;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.DialogFragment;

import net.syvonix.loolookids.R;

import presentation.LanguageConfirmListener;

public final class LanguageChangeDialog extends DialogFragment {
    public static final Companion Companion = new Companion();
    private LanguageConfirmListener listener;

    public static final class Companion {
        private Companion() {}

        /**
         * Stores both strings under the keys that onCreateDialog reads back, so they are restored
         * with the fragment arguments when the fragment is recreated.
         */
        public static LanguageChangeDialog newInstance(String currentLanguage, String newLanguage) {
            LanguageChangeDialog dialog = new LanguageChangeDialog();
            Bundle args = new Bundle();
            args.putString("argCurrent", currentLanguage);
            args.putString("argNew", newLanguage);
            dialog.setArguments(args);
            return dialog;
        }
    }

    @Override
    public void onDetach() {
        listener = null;
        super.onDetach();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String current = "";
        String next = "";
        Bundle args = getArguments();
        if (args != null) {
            // Missing arguments fall back to empty strings, so the message is still formatted
            // instead of failing.
            current = args.getString("argCurrent", "");
        }
        Bundle args2 = getArguments();
        if (args2 != null) {
            next = args2.getString("argNew", "");
        }
        String message = getString(R.string.language_change_dialog_message,
                current, next);
        Context context = getContext();
        AlertDialog dialog = null;
        if (context != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);

            dialog = builder
                    .setMessage(message)
                    .setPositiveButton(R.string.general_ok, this::onPositiveClick)
                    .setNegativeButton(R.string.general_cancel, this::onNegativeClick).create();
        }
        // Without a context no dialog is built, and this throws instead of returning null.
        if (dialog == null) {
            throw new IllegalStateException("Activity cannot be null");
        }
        return dialog;
    }

    private void onPositiveClick(DialogInterface dlg, int which) {
        // After onDetach the listener is null, so a late click does nothing.
        if (listener != null) {
            listener.onLanguageConfirmed();
        }
    }

    private void onNegativeClick(DialogInterface dlg, int which) {
        dismiss();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Prefer the target fragment as listener, fall back to the host
        Fragment targetFragment = getTargetFragment();
        if (targetFragment != null) {
            // The cast throws ClassCastException if the target or host does not implement
            // LanguageConfirmListener.
            listener = (LanguageConfirmListener) targetFragment;
        } else {
            listener = (LanguageConfirmListener) context;
        }
    }

}
