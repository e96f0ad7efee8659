package flipboard.service;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import flipboard.activities.FlipboardActivity;
import flipboard.app.FlipboardApplication;
import flipboard.gui.FLToast;
import flipboard.io.NetworkManager;
import flipboard.toolbox.AppStateHelper;
import flipboard.util.Log;

import java.util.Timer;

import rx.plugins.RxJavaPlugins;

/**
 * The app's central manager: created by the application at start, it wires the app's shared
 * machinery and holds its state.
 */
public class FlipboardManager {
    public static FlipboardManager instance;
    public static final Log log = Log.getLog("flipboard");
    /** Period of the shared timer's onTimer calls. */
    static final long TIMER_PERIOD_MS = 60000;
    /** A runnable posted through the manager that has not finished after this long is reported. */
    static final long WATCHDOG_MS = 10000;

    public final Context appContext;
    public final Context context;
    public boolean debugBuild;
    public FlCrashListener crashListener;
    public final Timer timer;
    /** Handler of the manager's background thread. */
    public Handler handler;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public boolean userPresent = true;
    public boolean paused;
    public User user;
    private FLToast toast;

    public FlipboardManager(FlipboardApplication application) {
        instance = this;
        appContext = application;
        context = application;
        crashListener = new FlCrashListener();
        RxJavaPlugins.getInstance().registerErrorHandler(new FlipboardManager$1(this));
        timer = new FlipboardManager$2(this, "shared-timer");
        timer.schedule(new FlipboardManager$36(this), TIMER_PERIOD_MS, TIMER_PERIOD_MS);
        new FlipboardManager$3(this, "flipboard-handler").start();
        IntentFilter screenFilter = new IntentFilter("android.intent.action.SCREEN_OFF");
        screenFilter.addAction("android.intent.action.SCREEN_ON");
        screenFilter.addAction("android.intent.action.USER_PRESENT");
        application.registerReceiver(new FlipboardManager$10(this), screenFilter);
        AppStateHelper.getInstance().addObserver(new FlipboardManager$11(this));
        NetworkManager.instance = new NetworkManager(application);
        NetworkManager.instance.addObserver(new FlipboardManager$4(this));
    }

    void onTimer() {
        postOnMainThread(new FlipboardManager$21(this));
    }

    /** Runs now when called on the main thread, else posts to it. */
    public void postOnMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            post(runnable);
        }
    }

    /** Posts to the main thread; a report is saved when the runnable has not finished 10 s later. */
    public void post(Runnable runnable) {
        TrackedRunnable tracked = new TrackedRunnable(runnable);
        mainHandler.post(tracked);
        timer.schedule(new FlipboardManager$12(this, tracked, origin()), WATCHDOG_MS);
    }

    public void postDelayed(long delayMs, Runnable runnable) {
        mainHandler.postDelayed(runnable, delayMs);
    }

    /** The first caller outside this class. */
    private static String origin() {
        for (StackTraceElement element : new Throwable().getStackTrace()) {
            if (!element.getClassName().equals(FlipboardManager.class.getName())) {
                return element.toString();
            }
        }
        return null;
    }

    /** The app is paused while none of its activities is started; requests pause with it. */
    public void checkActivityState(FlipboardActivity activity) {
        boolean nowPaused = !AppStateHelper.getInstance().isInForeground();
        if (nowPaused != paused) {
            paused = nowPaused;
            if (paused) {
                NetworkManager.instance.pauseRequests();
            } else {
                NetworkManager.instance.resumeRequests();
            }
        }
    }

    void onAppForegrounded(FlipboardActivity activity) {
        checkActivityState(activity);
    }

    void onAppBackgrounded(FlipboardActivity activity) {
        checkActivityState(activity);
    }

    public FLToast getToast() {
        if (toast == null) {
            toast = new FLToast(appContext);
        }
        return toast;
    }

    /** Shows that the service can't be reached. */
    public void showServiceUnavailable() {
        postOnMainThread(new FlipboardManager$22(this));
    }

    /** Called when the network comes back. */
    void onNetworkAvailable() {
        log.info("network available");
    }
}
