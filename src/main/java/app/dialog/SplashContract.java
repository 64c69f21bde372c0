package app.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

/**
 * The error dialog: the message it was made with and an OK button. OK tells a host activity that
 * is a SplashView (the splash screens close on it). A framework dialog, so it shows on both the
 * phone (AppCompat) and the TV (Leanback) themes.
 */
public final class SplashContract extends DialogFragment {
    private static final String ARG_MESSAGE = "message";

    public interface SplashView {
        void onSimpleMessageDialogAccept();
    }

    public static SplashContract newInstance(String message) {
        SplashContract dialog = new SplashContract();
        Bundle args = new Bundle();
        args.putString(ARG_MESSAGE, message);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setMessage(requireArguments().getString(ARG_MESSAGE))
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    if (getActivity() instanceof SplashView) {
                        ((SplashView) getActivity()).onSimpleMessageDialogAccept();
                    }
                })
                .create();
    }
}
