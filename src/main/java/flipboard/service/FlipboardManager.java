package flipboard.service;

import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import flipboard.activities.FlipboardActivity;
import flipboard.app.FlipboardApplication;
import flipboard.gui.FLToast;
import flipboard.io.NetworkManager;
import flipboard.model.ConfigPopularSearches;
import flipboard.model.ConfigService;
import flipboard.model.ConfigServices;
import flipboard.model.ConfigSetting;
import flipboard.model.FLObject;
import flipboard.toolbox.AppStateHelper;
import flipboard.toolbox.usage.UsageEvent$SectionNavFrom;
import flipboard.usage.FlipboardUsageManager;
import flipboard.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.concurrent.ConcurrentHashMap;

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
    /** A watched remote file is loaded again when its last load is older than this. */
    static final long WATCHED_FILE_MAX_AGE_MS = 3600000;
    /** Build variant for China (its own config block and strings fallback). */
    public static boolean isChina;
    /** App store the build is on, from the device's maker. */
    public static boolean isKindle = "Amazon".equalsIgnoreCase(Build.MANUFACTURER);
    public static boolean isNook = "BarnesAndNoble".equalsIgnoreCase(Build.MANUFACTURER);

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
    public final SharedPreferences prefs;
    /** "tablet" on a large screen, else "phone". */
    public final String idiom;
    public final FlipboardUsageManager usageManager;
    /** The remote files the app keeps, by URL. */
    public final Map<String, RemoteWatchedFile> watchedFiles = new ConcurrentHashMap<>();
    public boolean inMaintenance;
    public ConfigSetting configSetting;
    public ConfigServices configServices;
    public List<ConfigService> readLaterServices;
    public Map<String, ConfigService> serviceMap;
    public FLObject dynamicStrings;
    public ConfigPopularSearches popularSearches;
    public final HintManager hintManager;
    public String apiClientId;
    public String accessToken;
    public String refreshToken;
    /** How the user came into the app, reported with the next app-enter event. */
    public UsageEvent$SectionNavFrom navFrom;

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
        prefs = PreferenceManager.getDefaultSharedPreferences(application);
        int screenSize = application.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        idiom = screenSize >= Configuration.SCREENLAYOUT_SIZE_LARGE ? "tablet" : "phone";
        usageManager = new FlipboardUsageManager(application);
        usageManager.uploadSavedEvents();
        hintManager = new HintManager(prefs);
        watchFile("config.json", new FlipboardManager$29(this));
        watchFile("services.json", new FlipboardManager$30(this));
        watchFile("dynamicStrings.json", new FlipboardManager$31(this));
        watchFile("popularSearches.json", new FlipboardManager$32(this));
        watchFile("hints.json", new FlipboardManager$33(this));
        accessToken = prefs.getString("access_token", null);
        refreshToken = prefs.getString("refresh_token", null);
        if (accessToken == null) {
            requestApiToken(null);
        }
    }

    void onTimer() {
        postOnMainThread(new FlipboardManager$21(this));
        reloadWatchedFiles(WATCHED_FILE_MAX_AGE_MS);
    }

    /** Keeps the server's file in a local copy and tells the observer each load; the first load starts now. */
    void watchFile(String name, RemoteWatchedFile$Observer observer) {
        RemoteWatchedFile file = new RemoteWatchedFile(Flap.baseUrl() + "/files/" + name, new File(appContext.getFilesDir(), name), observer);
        watchedFiles.put(file.url, file);
        new Thread(file, "load " + name).start();
    }

    /** Loads again each watched file that failed or was loaded longer than maxAgeMs ago. */
    void reloadWatchedFiles(long maxAgeMs) {
        for (RemoteWatchedFile file : watchedFiles.values()) {
            if (file.failed || System.currentTimeMillis() - file.loadedAt > maxAgeMs) {
                new Thread(file, "load " + file.url).start();
            }
        }
    }

    /** The code the server's files use for a language: Chinese by its script, else the language. */
    public static String getLanguageCode(String language, String locale) {
        if ("zh".equals(language)) {
            return locale.contains("TW") || locale.contains("HK") || locale.contains("Hant") ? "zh-Hant" : "zh-Hans";
        }
        return language;
    }

    /** The services of services.json that are there (an entry may be empty). */
    public static List<ConfigService> filterServices(List<ConfigService> services) {
        List<ConfigService> filtered = new ArrayList<>();
        if (services != null) {
            for (ConfigService service : services) {
                if (service != null) {
                    filtered.add(service);
                }
            }
        }
        return filtered;
    }

    /** Runs after a new config was set. */
    void onConfigLoaded() {
        log.debug("config loaded");
    }

    void refreshUser(User user) {
        user.refresh();
    }

    /**
     * Gets the backend's tokens for this app: first the client id for the device (idiom) from
     * apiClients.json, then the tokens for that id, which are saved. The observer may be null.
     */
    public void requestApiToken(Flap$TypedResultObserver observer) {
        if (apiClientId == null) {
            watchFile("apiClients.json", new FlipboardManager$34(this, idiom, new FlipboardManager$27(this, observer)));
        } else {
            Flap.post("/v1/oauth/token", FLObject.class, new FlipboardManager$28(this, observer), "grant_type", "client_credentials", "client_id", apiClientId);
        }
    }

    void saveTokens() {
        prefs.edit().putString("access_token", accessToken).putString("refresh_token", refreshToken).apply();
    }

    /** Tells the backend that the app was entered, with the activity it was entered through. */
    void onAppEntered(FlipboardActivity activity) {
        new Thread(new FlipboardManager$37(this, activity.getClass().getSimpleName()), "app-enter").start();
    }

    void onAdvertisingIdUnavailable() {
        log.info("advertising id unavailable: no Play services");
    }

    void clearNavFrom() {
        navFrom = null;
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
        onAppEntered(activity);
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
        reloadWatchedFiles(Long.MAX_VALUE);
    }
}
