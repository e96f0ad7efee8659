package flipboard.gui;

import android.content.Context;
import android.widget.Toast;

import flipboard.activities.FlipboardActivity;

/**
 * The app's toast.
 */
public class FLToast extends Toast {
    public FLToast(Context context) {
        super(context);
    }

    public static FLToast makeText(Context context, String text, int duration) {
        FLToast toast = new FLToast(context);
        toast.setText(text);
        toast.setDuration(duration);
        return toast;
    }

    public static void showError(FlipboardActivity activity, String text) {
        makeText(activity, text, LENGTH_LONG).show();
    }
}
