/*
 * Robolectric tests of the account side of the manager and user against the test backend: sign-in
 * and switching, account creation and update, the user.db upgrade, sync on network return, the
 * relogin and rate dialogs, commentary, batched read marks and the account-sync broadcast.
 * Callbacks and account broadcasts are recorded as strings in heard, and heard(n) waits for n
 * entries and then empties the list, so each assert sees what the last step produced. offline()
 * runs a request with the network reported down and the API URL on a port with no server, then
 * restores both. Database checks count rows per uid through the manager's own database.
 */
package flipboard.service;

import static flipboard.AppTestRunner.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import backend.Backend;

import com.squareup.okhttp.Interceptor;

import flipboard.AppTestRunner;
import flipboard.activities.FlipboardActivity;
import flipboard.activities.SectionTabletActivity;
import flipboard.activities.ServiceLoginActivity;
import flipboard.json.JsonSerializationWrapper;
import flipboard.model.CommentaryResult$Item;
import flipboard.model.FeedItem;
import flipboard.model.UserService;
import flipboard.toolbox.Observer;

import java.io.File;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The account side: sign-in, accounts, the user database, dialogs, commentary, read marks, the account-sync broadcast. */
@RunWith(AppTestRunner.class)
public class UserTest {
    private static Backend backend;
    private final FlipboardManager manager = FlipboardManager.instance;
    /** What the caller heard ("MESSAGE arg") and the account broadcasts, in order. */
    private final List<String> heard = new CopyOnWriteArrayList<>();
    /**
     * Records message and argument, e.g. "FAILED Wrong username or password."; a null argument
     * shows as "null".
     */
    private final Observer caller = (source, message, arg) -> heard.add(message + " " + arg);

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = AppTestRunner.backend();
    }

    /** Waits for n entries in heard and takes them. */
    private List<String> heard(int n) throws Exception {
        await(() -> heard.size() >= n);
        // The copy may hold more than n entries; clearing leaves the list empty for the next step.
        List<String> taken = List.copyOf(heard);
        heard.clear();
        return taken;
    }

    private void listen() {
        // Each call adds another observer, so a test calls it once.
        manager.sectionsAndAccountObservable.addObserver((source, message, arg) -> {
            // Keeps only messages named FLIPBOARD..., the account broadcasts such as
            // FLIPBOARD_ACCOUNT_LOGGED_IN.
            if (message.toString().startsWith("FLIPBOARD")) {
                heard.add(message.toString());
            }
        });
    }

    private long rows(String table, String uid) {
        // Counts rows in the table for one uid; "0" is the user before sign-in.
        return DatabaseUtils.queryNumEntries(manager.database.getReadableDatabase(), table, "uid = ?", new String[]{uid});
    }

    private static void setNetwork(NetworkInfo.State state) {
        Context app = RuntimeEnvironment.getApplication();
        // Reports an active network of type 1 in the given state, then broadcasts the change and
        // idles so receivers see it at once.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(null, 1, 0, true, state));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What the caller hears with no network (and no backend). */
    private String offline(Runnable request) throws Exception {
        String url = System.getProperty(Flap.URL_PROPERTY);
        setNetwork(NetworkInfo.State.DISCONNECTED);
        // Port 0 picks a free port and the socket closes at the end of the block, leaving a port
        // with nothing listening, so requests fail to connect.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty(Flap.URL_PROPERTY, "http://localhost:" + closed.getLocalPort());
        }
        try {
            request.run();
            // The first heard entry is what the request answered; finally puts back the real URL
            // and a connected network.
            return heard(1).get(0);
        } finally {
            System.setProperty(Flap.URL_PROPERTY, url);
            setNetwork(NetworkInfo.State.CONNECTED);
        }
    }

    @Test
    public void signIn() throws Exception {
        listen();
        // Before sign-in the anonymous user has one section; the await makes sure it is saved
        // under uid 0 before login moves it.
        manager.user.subscribe(new Section("twitter"), false, false, null);
        manager.setUser(manager.user);
        await(() -> rows("sections", "0") == 1);
        // This callback records the section count when it fires: 2, one more than before sign-in.
        manager.login("ada", "ada-secret", (source, message, arg) -> heard.add(message + " " + manager.user.sections.size()));
        assertEquals(List.of("SUCCEEDED 2", "FLIPBOARD_ACCOUNT_LOGGED_IN"), heard(2));
        // After sign-in uid 1 owns 2 sections, 1 userstate row and 2 accounts.
        await(() -> rows("sections", "1") == 2 && rows("userstate", "1") == 1 && rows("accounts", "1") == 2);
        // Nothing is left under uid 0.
        assertEquals(0, rows("sections", "0") + rows("userstate", "0"));

        manager.login("ada", "wrong", caller);
        // A wrong password fails with the server's message as argument.
        assertEquals("FAILED Wrong username or password.", heard(1).get(0));
        manager.login("ben", "ben-secret", caller);
        // Signing in as a different existing user is answered SWITCHAROO with no argument, not
        // SUCCEEDED.
        assertEquals("SWITCHAROO null", heard(1).get(0));
        // Offline, sign-in fails with a network message.
        assertEquals("FAILED No network connection: sign-in failed.", offline(() -> manager.login("ada", "ada-secret", caller)));
        manager.switchUser("2", caller);
        // Switching to uid "2" succeeds and broadcasts a login.
        assertEquals(List.of("SUCCEEDED null", "FLIPBOARD_ACCOUNT_LOGGED_IN"), heard(2));
    }

    @Test
    public void createAndUpdateAccount() throws Exception {
        listen();
        manager.createAccount("cara", "cara-secret", "cara@example.com", "Cara", caller);
        // Plain creation answers before the broadcast.
        assertEquals(List.of("SUCCEEDED null", "FLIPBOARD_ACCOUNT_CREATED"), heard(2));
        manager.createAccountWithService("twitter", "token-dan", caller);
        // With a service token the broadcast comes first and the success carries a UserInfo.
        List<String> created = heard(2);
        assertEquals("FLIPBOARD_ACCOUNT_CREATED", created.get(0));
        assertTrue(created.get(1).startsWith("SUCCEEDED flipboard.model.UserInfo"));
        // Reusing the email from above fails with ErrorData code 1101.
        manager.createAccountWithEmail("cara@example.com", "x", (source, message, arg) -> heard.add(message + " " + ((Flap$ErrorData) arg).code));
        assertEquals("FAILED 1101", heard(1).get(0));

        manager.updateAccount("dan@example.com", "Dan", caller);
        assertEquals(List.of("SUCCEEDED null", "FLIPBOARD_ACCOUNT_UPDATED"), heard(2));
        // The backend holds the new name for the current uid.
        assertEquals("Dan", backend.users.get(manager.user.uid).get("name"));
        // Offline, the failure comes as FAILED_WITH_MESSAGE with text.
        assertEquals("FAILED_WITH_MESSAGE No network connection: the account was not saved.", offline(() -> manager.updateAccount("d@example.com", "D", caller)));
    }

    /** A version 4 user.db in place of the app's, open to add rows. */
    private SQLiteDatabase versionFour() {
        // The manager's database is closed first so the file can be deleted and replaced.
        manager.database.close();
        File file = RuntimeEnvironment.getApplication().getDatabasePath("user.db");
        file.delete();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        // Old tables hold only id and uid, plus two state columns in userstate.
        old.execSQL("CREATE TABLE accounts(id INTEGER PRIMARY KEY, uid TEXT)");
        old.execSQL("CREATE TABLE sections(id INTEGER PRIMARY KEY, uid TEXT)");
        old.execSQL("CREATE TABLE userstate(id INTEGER PRIMARY KEY, uid TEXT, syncNeeded INTEGER, lastRefresh INTEGER)");
        // Setting version 4 makes the next open run the upgrade.
        old.setVersion(4);
        return old;
    }

    @Test
    public void databaseUpgradesFromVersionFour() {
        versionFour().close();
        User user = new User("7");
        user.setServices(List.of(twitter("tw-7")), null);
        user.subscribe(new Section("twitter"), false, false, null);
        manager.saveUser(user);
        // Saving a user reopens the file and brings it from version 4 to 8.
        assertEquals(8, manager.database.getReadableDatabase().getVersion());
        // One section and one account row for uid 7.
        assertEquals(2, rows("sections", "7") + rows("accounts", "7"));
    }

    @Test
    public void startOnAnUpgradedDatabasePassesOverRowsWithoutDescriptor() throws Exception {
        SQLiteDatabase old = versionFour();
        // The uid 2 rows carry only uid and state and no user data.
        old.execSQL("INSERT INTO userstate(uid, syncNeeded, lastRefresh) VALUES(?, ?, ?)", new Object[]{"2", 1, 0});
        old.execSQL("INSERT INTO accounts(uid) VALUES(?)", new Object[]{"2"});
        old.close();
        // The app starts again on it (with the Rx error hook cleared, as after a test); its sync brings the accounts back.
        new AppTestRunner.Lifecycle().afterTest(null);
        RuntimeEnvironment.getApplication().onCreate();
        // uid "2" comes from the userstate row.
        assertEquals("2", FlipboardManager.instance.user.uid);
        // The twitter section returns only with the sync, so it is awaited.
        await(() -> FlipboardManager.instance.user.getSection("twitter") != null);
    }

    @Test
    public void networkBackSyncsPendingChanges() throws Exception {
        manager.setUser(new User("2"));
        // A sync scheduled an hour away stays pending.
        manager.user.scheduleSync(3600000);
        setNetwork(NetworkInfo.State.DISCONNECTED);
        // The drop and return of the network makes it run now, which clears pendingSync.
        setNetwork(NetworkInfo.State.CONNECTED);
        await(() -> manager.user.pendingSync == null);
    }

    private static UserService twitter(String userid) {
        UserService account = new UserService();
        account.service = "twitter";
        account.userid = userid;
        return account;
    }

    private static void click(int button) {
        // Idle before so the dialog is showing, and after so the click's handlers have run.
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void relogin() throws Exception {
        FlipboardActivity activity = Robolectric.buildActivity(FlipboardActivity.class).setup().get();
        // A second screen; a successful relogin finishes it.
        Activity sectionScreen = Robolectric.buildActivity(SectionTabletActivity.class).setup().get();
        manager.setUser(new User("2"));
        manager.user.setServices(List.of(twitter("tw-old")), null);
        manager.showReloginDialog(activity, "twitter");
        // The positive button starts ServiceLoginActivity for a result, with the service name
        // under "service".
        click(AlertDialog.BUTTON_POSITIVE);
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ServiceLoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals("twitter", login.intent.getStringExtra("service"));

        // The account is swapped before the result arrives, and the caller listens to the user.
        manager.user.updateAccount(new Account(twitter("tw-new")));
        manager.user.addObserver(caller);
        // RESULT_OK finishes the other screen, syncs the user and clears reloginDialog.
        shadowOf(activity).receiveResult(login.intent, Activity.RESULT_OK, null);
        assertTrue(sectionScreen.isFinishing());
        await(() -> heard.contains("SYNC_SUCCEEDED null"));
        assertNull(manager.reloginDialog);

        manager.showReloginDialog(activity, "twitter");
        shadowOf(Looper.getMainLooper()).idle();
        // Cancelling the dialog also clears the field.
        ShadowDialog.getLatestDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(manager.reloginDialog);
    }

    @Test
    public void rateDialog() throws Exception {
        await(() -> manager.configSetting != null);
        FlipboardActivity activity = Robolectric.buildActivity(FlipboardActivity.class).setup().get();
        manager.showRateDialog(activity);
        // The positive button stores "yes" and opens the configured AppDownloadURL.
        click(AlertDialog.BUTTON_POSITIVE);
        assertEquals("yes", manager.prefs.getString("rate_state", null));
        assertEquals(manager.configSetting.AppDownloadURL, shadowOf(activity).getNextStartedActivity().getDataString());
        await(() -> backend.usage.stream().anyMatch(upload -> upload.contains("rate clicked")));
        // The pause gives a second rate_app upload time to appear; exactly one upload may contain
        // it.
        Thread.sleep(1500);
        assertEquals(1, backend.usage.stream().filter(upload -> upload.contains("rate_app")).count());
    }

    /**
     * Success adds "success" and failure adds its message, which ends with the retrying flag the
     * retry test reads.
     */
    private final Flap$CommentaryObserver commentaryObserver = new Flap$CommentaryObserver() {
        @Override
        public void notifySuccess(Object result) {
            heard.add("success");
        }

        @Override
        public void notifyFailure(String message) {
            heard.add(message);
        }
    };

    private static FeedItem item(String id) {
        FeedItem item = new FeedItem();
        item.id = id;
        return item;
    }

    @Test
    public void commentaryIsMerged() throws Exception {
        FeedItem one = item("item-1");
        // Item one starts with four commentaries, the third without text.
        one.commentary = JsonSerializationWrapper.fromJson("{commentary: [{service: twitter, text: 'Read this'}, {service: twitter, text: 'Old tweet'}, {service: twitter}, {service: flipboard, text: Gone}]}", CommentaryResult$Item.class);
        manager.fetchCommentary(manager.user, List.of(one, item("item-2")), commentaryObserver);
        await(() -> heard.contains("success"));
        // After the fetch the server's 'Well put' comes first, the three twitter entries stay and
        // the entry with service flipboard is gone.
        assertEquals(Arrays.asList("Well put", "Read this", "Old tweet", null), one.commentary.commentary.stream().map(commentary -> commentary.text).toList());
        // commentCount matches the four entries left.
        assertEquals(4, one.commentary.commentCount);
    }

    @Test
    public void failingCommentaryIsTriedThreeTimes() throws Exception {
        // In maintenance mode every fetch fails.
        backend.maintenance = true;
        try {
            manager.fetchCommentary(manager.user, List.of(item("item-1")), commentaryObserver);
            for (int attempt = 1; attempt <= 3; attempt++) {
                int attempts = attempt;
                await(() -> heard.size() >= attempts);
                // After each failure, advancing the looper 2 s lets the scheduled retry run.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
            }
            Thread.sleep(500);
            // Three failures, retrying true, true, then false; the sleep leaves room for a fourth
            // to show up.
            assertEquals(List.of(true, true, false), heard.stream().map(failure -> failure.endsWith("retrying:true")).toList());
        } finally {
            backend.maintenance = false;
        }
    }

    @Test
    public void markAsReadBatches() throws Exception {
        Section section = new Section("twitter");
        int before = backend.readMarks.size();
        // The first request's answer waits until the other two items are marked.
        CountDownLatch held = new CountDownLatch(1);
        CountDownLatch marked = new CountDownLatch(1);
        // The first markRead request reaches the backend, then its answer waits until marked is
        // counted down; held tells the test it is in flight.
        Interceptor hold = chain -> {
            com.squareup.okhttp.Response response = chain.proceed(chain.request());
            if (chain.request().urlString().contains("markRead")) {
                held.countDown();
                try {
                    marked.await();
                } catch (InterruptedException e) {
                    throw new java.io.InterruptedIOException();
                }
            }
            return response;
        };
        Flap.client.interceptors().add(hold);
        try {
            manager.markAsRead(section, item("read-1"));
            held.await();
            // Marked while the first request is held, these two go out later as one batch.
            manager.markAsRead(section, item("read-2"));
            manager.markAsRead(section, item("read-3"));
        } finally {
            Flap.client.interceptors().remove(hold);
            // Counted down in finally so the held request ends even if marking throws.
            marked.countDown();
        }
        // Two batches: read-1 alone, then read-2 and read-3 in any order, compared as a set.
        await(() -> backend.readMarks.size() == before + 2);
        assertEquals(List.of("read-1"), backend.readMarks.get(before));
        assertEquals(Set.of("read-2", "read-3"), Set.copyOf(backend.readMarks.get(before + 1)));
    }

    private void receive(Intent intent) {
        // Every broadcast gets the sync action and twitter as logged_in_to_service; idling runs
        // the receiver.
        RuntimeEnvironment.getApplication().sendBroadcast(intent.setAction("flipboard.app.SSTREAM_ACCOUNT_SYNC").putExtra("logged_in_to_service", "twitter"));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void accountSyncBroadcastWithATokenConvertsItAndSyncs() throws Exception {
        // A token alone is turned into a user by the backend, here uid "2", with sec-news among
        // its sections.
        receive(new Intent().putExtra("oauth_token", "token-ben-twitter"));
        // The twitter section arrives with the later sync.
        await(() -> manager.user.getSection("twitter") != null);
        assertEquals("2", manager.user.uid);
        assertNotNull(manager.user.getSection("sec-news"));
    }

    @Test
    public void accountSyncBroadcastWithUidAndCategoriesFollowsThemAndTheServiceSection() throws Exception {
        receive(new Intent().putExtra("uid", "1").putExtra("tuuid", "session-1").putExtra("sync_categories", true)
                .putStringArrayListExtra("news_stream_categories", new ArrayList<>(List.of("Technology"))));
        // tuuid, sec-technology and sec-news are in place at once, before any sync.
        assertEquals("session-1", manager.tuuid);
        assertNotNull(manager.user.getSection("sec-technology"));
        assertNotNull(manager.user.getSection("sec-news"));
        // The twitter and user/1 sections come with the sync, and sec-technology must still be
        // there after it.
        await(() -> manager.user.getSection("twitter") != null && manager.user.getSection("user/1") != null);
        assertNotNull(manager.user.getSection("sec-technology"));
    }
}
