package flipboard.gui.dialog;

import android.support.v4.app.DialogFragment;

/**
 * Hears what the user does with a dialog; each callback does nothing unless overridden.
 */
public class FLDialogAdapter {
    public void onPositiveClicked(DialogFragment dialog) {
    }

    public void onNeutralClick(DialogFragment dialog) {
    }

    public void onNegativeClicked(DialogFragment dialog) {
    }

    public void onCanceled(DialogFragment dialog) {
    }

    public void onDismiss(DialogFragment dialog) {
    }
}
