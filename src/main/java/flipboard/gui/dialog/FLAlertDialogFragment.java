/*
 * Keeps a title, message and button string ids set before showing, and builds the platform alert
 * from them only when the fragment creates its dialog. Each button click, the cancel and the
 * dismiss are passed to the listener along with this fragment.
 */
package flipboard.gui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * The app's alert: a title, a message and up to three buttons (string ids; 0: none), which the
 * listener hears of.
 */
public class FLAlertDialogFragment extends DialogFragment {
    public String message;
    /**
     * Starts as an adapter that ignores every event, so a dialog shown without setting a listener
     * still works.
     */
    public FLDialogAdapter listener = new FLDialogAdapter();
    private int title;
    private int positiveButton;
    private int neutralButton;
    private int negativeButton;

    public void setTitle(int title) {
        this.title = title;
    }

    public void setPositiveButton(int text) {
        positiveButton = text;
    }

    public void setNeutralButton(int text) {
        neutralButton = text;
    }

    public void setNegativeButton(int text) {
        negativeButton = text;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setMessage(message);
        // A zero id leaves that part out; for example, setting only a positive button gives a
        // one-button alert with no title.
        if (title != 0) {
            builder.setTitle(title);
        }
        if (positiveButton != 0) {
            builder.setPositiveButton(positiveButton, (dialog, which) -> listener.onPositiveClicked(this));
        }
        if (neutralButton != 0) {
            builder.setNeutralButton(neutralButton, (dialog, which) -> listener.onNeutralClick(this));
        }
        if (negativeButton != 0) {
            builder.setNegativeButton(negativeButton, (dialog, which) -> listener.onNegativeClicked(this));
        }
        return builder.create();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // The listener hears of the cancel only after the base class has handled it.
        listener.onCanceled(this);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        listener.onDismiss(this);
    }
}
