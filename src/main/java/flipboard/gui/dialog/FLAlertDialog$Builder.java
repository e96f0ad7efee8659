/*
 * A platform AlertDialog.Builder for the given context, adding no behaviour of its own.
 */
package flipboard.gui.dialog;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Builds the app's alert dialogs.
 */
public class FLAlertDialog$Builder extends AlertDialog.Builder {
    public FLAlertDialog$Builder(Context context) {
        super(context);
    }
}
