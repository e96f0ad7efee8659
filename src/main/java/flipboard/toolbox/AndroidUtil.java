package flipboard.toolbox;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.provider.Settings;
import android.view.View;

import flipboard.app.R;

/**
 * Android helpers.
 */
public class AndroidUtil {
    /** The device's id (Android's ANDROID_ID). */
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int pxToDp(int px, Context context) {
        return Math.round(px / context.getResources().getDisplayMetrics().density);
    }

    /** Sets the visibility only when it changes. */
    public static void setVisibility(View view, int visibility) {
        if (view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    public static int getDisplayWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    /**
     * The height of the app's pages: the activity's window content as laid out, less its toolbar.
     * Before layout, the display's, less the toolbar, and less the status bar unless the app is fullscreen.
     */
    public static int getDisplayHeight(Context context, boolean fullscreen) {
        Resources resources = context.getResources();
        View toolbar = context instanceof Activity ? ((Activity) context).findViewById(R.id.toolbar) : null;
        View content = context instanceof Activity ? ((Activity) context).findViewById(android.R.id.content) : null;
        int toolbarHeight = toolbar == null ? 0 : toolbar.getHeight();
        if (content != null && content.getHeight() > 0) {
            return content.getHeight() - toolbarHeight;
        }
        int height = resources.getDisplayMetrics().heightPixels - toolbarHeight;
        int statusBar = resources.getIdentifier("status_bar_height", "dimen", "android");
        return fullscreen || statusBar == 0 ? height : height - resources.getDimensionPixelSize(statusBar);
    }
}
