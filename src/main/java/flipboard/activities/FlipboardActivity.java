package flipboard.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.SparseArray;

import flipboard.gui.FLToast;
import flipboard.util.Callback;
import flipboard.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Base of the app's activities.
 */
public class FlipboardActivity extends FragmentActivity {
    public static final Log log = Log.getLog("activities");
    /** The app's activities from their creation to their destruction. */
    private static final List<FlipboardActivity> activities = new CopyOnWriteArrayList<>();
    private final SparseArray<FlipboardActivity$ActivityResultListener> resultListeners = new SparseArray<>();
    private FLToast notifier;
    /** The activity is resumed (between onResume and onPause). */
    public boolean resumed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activities.add(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    protected void onPause() {
        resumed = false;
        super.onPause();
    }

    /** What shows the screen's brief messages. */
    public FLToast getNotifier() {
        if (notifier == null) {
            notifier = new FLToast(this);
        }
        return notifier;
    }

    @Override
    protected void onDestroy() {
        activities.remove(this);
        super.onDestroy();
    }

    /** Calls the callback with each of the app's activities of the type. */
    public static void forEachActivity(Class<?> type, Callback callback) {
        for (FlipboardActivity activity : activities) {
            if (type.isInstance(activity)) {
                callback.call(activity);
            }
        }
    }

    /** Starts the activity; its result goes to the listener. */
    public void startActivityForResult(Intent intent, int requestCode, FlipboardActivity$ActivityResultListener listener) {
        resultListeners.put(requestCode, listener);
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FlipboardActivity$ActivityResultListener listener = resultListeners.get(requestCode);
        resultListeners.remove(requestCode);
        if (listener != null) {
            listener.onActivityResult(resultCode, data);
        }
    }

    /** The toolbar's home button closes the screen. */
    public void handleHomePressed() {
        finish();
    }

    /** What shows the screen's title: the activity's own title until the app has its toolbar. */
    public FlipboardActivity getTitleBar() {
        return this;
    }
}
