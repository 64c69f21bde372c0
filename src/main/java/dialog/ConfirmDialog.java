package dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import net.syvonix.loolookids.R;

/**
 * Asks the user to confirm an action. The positive button reports the dialog's id to the hosting
 * activity through AppDialog.DialogListener; the negative button ("No") only closes the dialog.
 */
public final class ConfirmDialog extends AppDialog {
    private static final String ARG_ID = "argId";
    private static final String ARG_TITLE = "argTitle";
    private static final String ARG_MESSAGE = "argMessage";
    private static final String ARG_POSITIVE_BUTTON = "argPositiveButton";
    private static final String ARG_NEGATIVE_BUTTON = "argNegativeButton";

    /**
     * showNegativeButton adds the "No" button beside the positive one.
     */
    public static ConfirmDialog newInstance(String id, String title, String message, String positiveButton, boolean showNegativeButton) {
        ConfirmDialog dialog = new ConfirmDialog();
        Bundle args = new Bundle();
        args.putString(ARG_ID, id);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_MESSAGE, message);
        args.putString(ARG_POSITIVE_BUTTON, positiveButton);
        args.putBoolean(ARG_NEGATIVE_BUTTON, showNegativeButton);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = requireArguments();
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext())
                .setTitle(args.getString(ARG_TITLE))
                .setMessage(args.getString(ARG_MESSAGE))
                .setPositiveButton(args.getString(ARG_POSITIVE_BUTTON), (dialog, which) -> onPositiveClick());
        if (args.getBoolean(ARG_NEGATIVE_BUTTON)) {
            builder.setNegativeButton(R.string.common_no, null);
        }
        return builder.create();
    }

    private void onPositiveClick() {
        FragmentActivity activity = getActivity();
        if (activity instanceof DialogListener) {
            ((DialogListener) activity).onDialogPositiveButtonClicked(requireArguments().getString(ARG_ID));
        }
    }
}
