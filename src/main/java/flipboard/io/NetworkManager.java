package flipboard.io;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import flipboard.toolbox.Observable;

/**
 * Follows the platform's connectivity. Observers are told (old availability, new availability)
 * when it changes. Requests are paused while the app is in the background.
 */
public class NetworkManager extends Observable<NetworkManager, Boolean, Boolean> {
    public static NetworkManager instance;

    private final ConnectivityManager connectivityManager;
    private boolean available;
    public boolean paused;

    public NetworkManager(Context context) {
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        available = readAvailable();
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                update();
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    private boolean readAvailable() {
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Reads the connectivity again and tells the observers when the availability changed. */
    public void update() {
        boolean old = available;
        available = readAvailable();
        if (old != available) {
            notifyObservers(old, available);
        }
    }

    public boolean isConnected() {
        return readAvailable();
    }

    public boolean isNetworkAvailable() {
        return available;
    }

    public void pauseRequests() {
        paused = true;
    }

    public void resumeRequests() {
        paused = false;
        update();
    }
}
