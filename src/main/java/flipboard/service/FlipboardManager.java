package flipboard.service;

import android.content.ContentValues;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import flipboard.activities.FlipboardActivity;
import flipboard.app.FlipboardApplication;
import flipboard.app.R;
import flipboard.gui.FLToast;
import flipboard.gui.dialog.FLAlertDialogFragment;
import flipboard.io.NetworkManager;
import flipboard.json.JsonSerializationWrapper;
import flipboard.model.CommentaryResult;
import flipboard.model.ConfigFirstLaunch;
import flipboard.model.ConfigPopularSearches;
import flipboard.model.ConfigService;
import flipboard.model.ConfigServices;
import flipboard.model.ConfigSetting;
import flipboard.model.FLObject;
import flipboard.model.FeedItem;
import flipboard.model.FeedSection;
import flipboard.model.HasCommentaryItem;
import flipboard.model.Magazine;
import flipboard.model.UserService;
import flipboard.service.audio.FLAudioManager;
import flipboard.toolbox.AppStateHelper;
import flipboard.toolbox.Observable;
import flipboard.toolbox.Observer;
import flipboard.toolbox.usage.UsageEvent;
import flipboard.toolbox.usage.UsageEvent$CommonEventData;
import flipboard.toolbox.usage.UsageEvent$EventAction;
import flipboard.toolbox.usage.UsageEvent$EventCategory;
import flipboard.toolbox.usage.UsageEvent$SectionNavFrom;
import flipboard.usage.FlipboardUsageManager;
import flipboard.util.Log;

import net.hockeyapp.android.Constants;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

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
    /** The typeface of the app's text (toolbar titles, ...). */
    public Typeface defaultTypeface = Typeface.DEFAULT;
    /** Whether the social menu (comments, likes, shares, flips) is offered, and posting in it. */
    public boolean socialEnabled = true;
    public boolean postingEnabled = true;
    public String apiClientId;
    public String accessToken;
    public String refreshToken;
    /** How the user came into the app, reported with the next app-enter event. */
    public UsageEvent$SectionNavFrom navFrom;
    /** The content guide's service (from services.json). */
    public ConfigService guideService;
    /** The session ids that the partner app (sstream) shares with the app. */
    public String udid;
    public String tuuid;
    public final Observable<Object, FlipboardManager$SectionsAndAccountMessage, Object> sectionsAndAccountObservable = new Observable<>();
    private final FlipboardManager$25 userObserver = new FlipboardManager$25(this);
    /** The user database: the user's state, accounts, sections and magazines. */
    final FlipboardManager$35 database;
    static final String[] USER_TABLES = {"userstate", "accounts", "sections", "magazines"};
    FLAlertDialogFragment reloginDialog;
    /** Items marked read that wait to be sent, by id; one request at a time (markingRead). */
    final Map<String, FeedItem> pendingReadItems = new ConcurrentHashMap<>();
    final AtomicBoolean markingRead = new AtomicBoolean();
    private final FLAudioManager audioManager = new FLAudioManager();
    public final FLAdManager adManager = new FLAdManager();
    /** The app's screens hide the status bar. */
    public boolean fullscreen;

    public FlipboardManager(FlipboardApplication application) {
        instance = this;
        appContext = application;
        Constants.loadFromContext(application);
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
        SharedPreferences uidPrefs = application.getSharedPreferences("uid-prefs", Context.MODE_PRIVATE);
        udid = uidPrefs.getString("udid", null);
        tuuid = uidPrefs.getString("tuuid", null);
        database = new FlipboardManager$35(this, application, "user.db");
        user = loadUser();
        user.addObserver(userObserver);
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

    public FLAudioManager getAudioManager() {
        return audioManager;
    }

    /** Taps are not the user's while the screen is off or locked. */
    public boolean isInteractionBlocked() {
        return !userPresent;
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

    public static boolean isLoggedIn() {
        return instance.user.hasUid();
    }

    /** The saved user, else a user who has not signed in. */
    User loadUser() {
        SQLiteDatabase db = database.getWritableDatabase();
        User user = new User("0");
        try (Cursor cursor = db.query("userstate", new String[]{"uid", "lastRefresh", "syncNeeded"}, null, null, null, null, null)) {
            if (cursor.moveToFirst()) {
                user.uid = cursor.getString(0);
                user.lastRefresh = cursor.getLong(1);
                if (cursor.getInt(2) == 1) {
                    user.scheduleSync(User.SYNC_DELAY_MS);
                }
            }
        }
        user.setServices(descriptors(db, "accounts", user.uid, UserService.class), null);
        for (FeedSection meta : descriptors(db, "sections", user.uid, FeedSection.class)) {
            user.sections.add(new Section(meta));
        }
        user.magazines = descriptors(db, "magazines", user.uid, Magazine.class);
        return user;
    }

    private <T> List<T> descriptors(SQLiteDatabase db, String table, String uid, Class<T> type) {
        List<T> list = new ArrayList<>();
        try (Cursor cursor = db.query(table, new String[]{"descriptor"}, "uid = ?", new String[]{uid}, null, null, "id")) {
            while (cursor.moveToNext()) {
                if (!cursor.isNull(0)) {
                    list.add(JsonSerializationWrapper.fromJson(cursor.getBlob(0), type));
                }
            }
        }
        return list;
    }

    /** Writes the user's rows in place of its old ones. */
    synchronized void saveUser(User user) {
        SQLiteDatabase db = database.getWritableDatabase();
        db.beginTransaction();
        try {
            deleteUser(user);
            ContentValues state = new ContentValues();
            state.put("uid", user.uid);
            state.put("syncNeeded", user.pendingSync == null ? 0 : 1);
            state.put("lastRefresh", user.lastRefresh);
            db.insert("userstate", null, state);
            for (Account account : user.accounts.values()) {
                db.insert("accounts", null, row(user, account.userService));
            }
            for (Section section : user.sections) {
                db.insert("sections", null, row(user, section.meta));
            }
            for (Magazine magazine : user.magazines == null ? new ArrayList<Magazine>() : user.magazines) {
                db.insert("magazines", null, row(user, magazine));
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    private static ContentValues row(User user, Object descriptor) {
        ContentValues row = new ContentValues();
        row.put("uid", user.uid);
        row.put("descriptor", JsonSerializationWrapper.toJson(descriptor).getBytes(StandardCharsets.UTF_8));
        return row;
    }

    void deleteUser(User user) {
        new FlipboardManager$26(this, user).run(database.getWritableDatabase(), USER_TABLES);
    }

    /**
     * Makes the user the app's user: its changes go on to sectionsAndAccountObservable, the user it
     * replaces is deleted from the database (unless of the same uid) and it is saved.
     */
    public void setUser(User user) {
        final User old = this.user;
        if (old != user) {
            old.removeObserver(userObserver);
            if (!old.uid.equals(user.uid)) {
                handler.post(() -> deleteUser(old));
            }
            user.addObserver(userObserver);
            this.user = user;
        }
        user.save();
    }

    /** Readies the user to take a uid: its rows are deleted (it is saved under the uid after its sync). */
    public void prepareUser(User user) {
        deleteUser(user);
    }

    /** Forgets the session ids shared with the partner app. */
    public void resetSession() {
        udid = tuuid = null;
        appContext.getSharedPreferences("uid-prefs", Context.MODE_PRIVATE).edit().clear().apply();
    }

    /** The first-launch settings (res/raw/first_launch.json). */
    public ConfigFirstLaunch getFirstLaunchConfig() throws IOException {
        try (InputStream in = appContext.getResources().openRawResource(R.raw.first_launch)) {
            return JsonSerializationWrapper.readJson(in, ConfigFirstLaunch.class);
        }
    }

    /** Signs in; the observer hears a LoginMessage (SUCCEEDED after the new user's first sync). */
    public void login(String username, String password, Observer observer) {
        Flap.post("/v1/flipboard/login", new FlipboardManager$19(this, observer), "username", username, "password", password, "userid", user.uid);
    }

    /**
     * The user of the uid, signed in elsewhere (a service's sign-in screen), becomes the app's user;
     * the observer hears SUCCEEDED after its first sync.
     */
    public void switchUser(String uid, Observer observer) {
        User user = new User(uid);
        setUser(user);
        user.sync(new FlipboardManager$20(this, observer));
    }

    /** Creates an account from the sign-up form; the observer hears a CreateAccountMessage with the failure's text. */
    public void createAccount(String username, String password, String email, String realName, Observer observer) {
        Flap.post("/v1/flipboard/createAccount", new FlipboardManager$15(this, observer), "username", username, "password", password, "email", email, "realName", realName, "userid", user.uid);
    }

    /** Creates an account from the user's account on a service (its token); success comes with the UserInfo. */
    public void createAccountWithService(String service, String token, Observer observer) {
        Flap.post("/v1/flipboard/createAccount", new FlipboardManager$16(this, observer), "service", service, "token", token, "userid", user.uid);
    }

    /** Creates an account from an email and password only; success comes with the UserInfo, failure with its code (Flap$ErrorData). */
    public void createAccountWithEmail(String email, String password, Observer observer) {
        Flap.post("/v1/flipboard/createAccount", new FlipboardManager$17(this, observer), "email", email, "password", password, "userid", user.uid);
    }

    /** Changes the user's email and name; the observer hears an UpdateAccountMessage. */
    public void updateAccount(String email, String realName, Observer observer) {
        Flap.post("/v1/flipboard/updateAccount", new FlipboardManager$18(this, observer), "email", email, "realName", realName, "userid", user.uid);
    }

    private static Map<String, HasCommentaryItem> byId(Collection<? extends HasCommentaryItem> items) {
        Map<String, HasCommentaryItem> byId = new LinkedHashMap<>();
        for (HasCommentaryItem item : items) {
            byId.put(item.id, item);
        }
        return byId;
    }

    /** Fetches the items' commentary and merges it into them; a failed fetch is tried again, three times in all. */
    public void fetchCommentary(User user, List<? extends HasCommentaryItem> items, Flap$CommentaryObserver observer) {
        Map<String, HasCommentaryItem> itemsById = byId(items);
        // a retry hands on its request, which keeps the count of attempts
        Flap$CommentaryObserver request = observer instanceof FlipboardManager$14 ? observer : new FlipboardManager$14(this, itemsById, observer, items);
        Flap.post("/v1/social/commentary", CommentaryResult.class, request, "userid", user.uid, "ids", TextUtils.join(",", itemsById.keySet()));
    }

    /** Fetches the items' activity, which expires after its ttl. */
    public void fetchActivity(User user, List<? extends HasCommentaryItem> items, Flap$CommentaryObserver observer) {
        Map<String, HasCommentaryItem> itemsById = byId(items);
        Flap.post("/v1/social/activity", CommentaryResult.class, new FlipboardManager$13(this, observer, itemsById, System.currentTimeMillis()), "userid", user.uid, "ids", TextUtils.join(",", itemsById.keySet()));
    }

    /** Asks the backend for the descriptions of the sections (remote ids) that it knows, in their order. */
    public void requestSectionInfo(User user, List<String> remoteIds, Flap$TypedResultObserver<FeedSection[]> observer) {
        Flap.post("/v1/social/sectionInfo", FeedSection[].class, observer, "userid", user.uid, "sections", TextUtils.join(",", remoteIds));
    }

    /** Marks the item read (null: none more); one request at a time carries the items waiting. */
    public void markAsRead(Section section, FeedItem item) {
        if (item != null) {
            pendingReadItems.put(item.id, item);
        }
        if (!pendingReadItems.isEmpty() && markingRead.compareAndSet(false, true)) {
            Map<String, HasCommentaryItem> items = byId(pendingReadItems.values());
            Flap.post("/v1/social/markRead", FLObject.class, new FlipboardManager$38(this, items.values(), section), "userid", user.uid, "sectionid", section.meta.remoteid, "ids", TextUtils.join(",", items.keySet()));
        }
    }

    /** Asks the user to sign in to the service again; one such dialog at a time. */
    public void showReloginDialog(FlipboardActivity activity, String service) {
        if (reloginDialog == null) {
            reloginDialog = new FLAlertDialogFragment();
            reloginDialog.setTitle(R.string.relogin_title);
            reloginDialog.message = activity.getString(R.string.relogin_message, service);
            reloginDialog.setPositiveButton(R.string.relogin_button);
            reloginDialog.setNegativeButton(R.string.cancel_button);
            reloginDialog.listener = new FlipboardManager$23(this, service, activity);
            reloginDialog.show(activity.getSupportFragmentManager(), "relogin");
        }
    }

    void resetReloginDialog() {
        reloginDialog = null;
    }

    /** Asks the user to rate the app: the answer is kept (rate_state) and sent as one usage event. */
    public void showRateDialog(FlipboardActivity activity) {
        FLAlertDialogFragment dialog = new FLAlertDialogFragment();
        dialog.message = activity.getString(R.string.rate_message);
        dialog.setPositiveButton(R.string.rate_button);
        dialog.setNeutralButton(R.string.rate_later_button);
        dialog.setNegativeButton(R.string.rate_no_button);
        dialog.listener = new FlipboardManager$39(this, activity, new UsageEvent(UsageEvent$EventAction.display, UsageEvent$EventCategory.general).setEventData(UsageEvent$CommonEventData.type, "rate_app"));
        dialog.show(activity.getSupportFragmentManager(), "rate");
    }

    /** Called when the network comes back. */
    void onNetworkAvailable() {
        log.info("network available");
        reloadWatchedFiles(Long.MAX_VALUE);
    }
}
