/*
 * A Toast subclass: show(icon, text) builds a fresh text view with an optional leading icon on
 * every call, replacing any earlier view, while makeText and showError build plain-text toasts.
 * hide cancels whatever is showing.
 */
package flipboard.gui;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;
import android.widget.Toast;

import flipboard.activities.FlipboardActivity;

/**
 * The app's toast; as a screen's notifier, it shows a text with an icon.
 */
public class FLToast extends Toast {
    private final Context context;

    public FLToast(Context context) {
        super(context);
        this.context = context;
    }

    /** Shows the text after the icon (a drawable id; 0: none). */
    public void show(int iconResId, String text) {
        TextView view = new TextView(context);
        // Gives the view the id of a toast's standard message text view.
        view.setId(android.R.id.message);
        view.setText(text);
        // An icon id of 0 leaves the left drawable empty; the other three sides always stay empty.
        view.setCompoundDrawablesWithIntrinsicBounds(iconResId, 0, 0, 0);
        // An ARGB colour: black at alpha 0xcc (204 of 255, about 80% opaque).
        view.setBackgroundColor(0xcc000000);
        view.setTextColor(Color.WHITE);
        // Padding is given in raw pixels, not dp, so it looks smaller on denser screens.
        view.setPadding(24, 16, 24, 16);
        setView(view);
        show();
    }

    public void hide() {
        cancel();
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
