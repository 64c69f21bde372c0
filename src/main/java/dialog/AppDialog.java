package dialog;

import androidx.fragment.app.DialogFragment;

/**
 * Base of the app's dialogs; the hosting activity hears their positive button through
 * DialogListener, with the id the dialog was created with.
 */
public abstract class AppDialog extends DialogFragment {

    public interface DialogListener {
        void onDialogPositiveButtonClicked(String id);
    }
}
