/*
 * Tests of the app-wide manager's start-up wiring and runtime hooks. After start they check its
 * context, handler, observers and screen receivers. They then drive it through an unhandled Rx
 * error, a cancelled shared timer, a stuck posted runnable, screen and connectivity broadcasts,
 * and an activity's pause and resume. Crash reports are read back by reports() from the app's
 * files directory, and the error and watchdog tests share it. Broadcasts are followed by idling
 * the main looper so receivers have run before fields are checked.
 */
package flipboard.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import flipboard.AppTestRunner;
import flipboard.activities.FlipboardActivity;
import flipboard.app.FlipboardApplication;
import flipboard.io.NetworkManager;
import flipboard.toolbox.AppStateHelper;

import java.io.File;
import java.nio.file.Files;
import java.util.TimerTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(AppTestRunner.class)
public class FlipboardManagerTest {
    private final FlipboardManager manager = FlipboardManager.instance;

    /** The text of every crash report saved so far. */
    static String reports() throws Exception {
        StringBuilder text = new StringBuilder();
        // Only the two report suffixes are read; files from earlier reports stay, so tests look
        // for their own text with contains.
        File[] files = RuntimeEnvironment.getApplication().getFilesDir().listFiles((dir, name) -> name.endsWith(".stacktrace") || name.endsWith(".description"));
        for (File file : files) {
            text.append(new String(Files.readAllBytes(file.toPath())));
        }
        return text.toString();
    }

    @Test
    public void appStartSetsUpTheManager() throws Exception {
        assertSame(RuntimeEnvironment.getApplication(), FlipboardApplication.instance);
        assertSame(FlipboardApplication.instance, manager.appContext);
        // The handler may not exist yet, so poll up to 100 times at 10 ms, about one second,
        // before asserting it.
        for (int i = 0; i < 100 && manager.handler == null; i++) {
            Thread.sleep(10);
        }
        assertNotNull(manager.handler);
        assertTrue(AppStateHelper.getInstance().hasObservers());
        assertTrue(NetworkManager.instance.hasObservers());
        for (String action : new String[]{Intent.ACTION_SCREEN_OFF, Intent.ACTION_SCREEN_ON, Intent.ACTION_USER_PRESENT}) {
            // Each of the three screen actions must resolve first to a FlipboardManager$10
            // receiver; the action is the assert message so a failure names it.
            assertTrue(action, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent(action)).get(0) instanceof FlipboardManager$10);
        }
    }

    @Test
    public void unhandledRxErrorIsSavedAsReport() throws Exception {
        try {
            // With no error handler subscribe throws a RuntimeException; fail() makes sure it did,
            // and by then the report must already be saved.
            rx.Observable.error(new IllegalStateException("lost in rx")).subscribe();
            fail();
        } catch (RuntimeException expected) {
        }
        assertTrue(reports().contains("lost in rx"));
    }

    @Test
    public void sharedTimerDropsNineFailingSchedulesAndRethrowsTheTenth() {
        // A cancelled timer refuses every schedule with IllegalStateException; the manager's timer
        // passes over nine such failures and throws on the tenth, here the repeating form.
        manager.timer.cancel();
        TimerTask task = new FlipboardManager$36(manager);
        for (int i = 0; i < 9; i++) {
            manager.timer.schedule(task, 10);
        }
        try {
            manager.timer.schedule(task, 10, 10);
            fail();
        } catch (IllegalStateException expected) {
        }
    }

    @Test
    public void postedRunnableUnfinishedAfterTenSecondsIsReported() throws Exception {
        // An empty runnable posted through the manager; the sleep outlasts the watchdog by 500 ms.
        manager.post(() -> { });
        Thread.sleep(FlipboardManager.WATCHDOG_MS + 500);
        String report = reports();
        // The report must say the runnable never started and name the posting test method, so it
        // records the call site.
        assertTrue(report, report.contains("Runnable has started: false"));
        assertTrue(report, report.contains("Runnable came from: flipboard.service.FlipboardManagerTest.postedRunnableUnfinishedAfterTenSecondsIsReported"));
    }

    @Test
    public void screenOffClearsUserPresentAndUserPresentSetsIt() {
        Context app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        // Screen off clears userPresent.
        assertFalse(manager.userPresent);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();
        // Screen on alone does not set it back; only USER_PRESENT does.
        assertFalse(manager.userPresent);
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(manager.userPresent);
    }

    @Test
    public void activityGoingToBackgroundAndBackPausesAndResumesTheApp() {
        ActivityController<FlipboardActivity> controller = Robolectric.buildActivity(FlipboardActivity.class).setup();
        assertFalse(manager.paused);
        // Pausing and stopping the activity pauses both the manager and the network manager.
        controller.pause().stop();
        assertTrue(manager.paused);
        assertTrue(NetworkManager.instance.paused);
        // Starting and resuming clears both flags.
        controller.start().resume();
        assertFalse(manager.paused);
        assertFalse(NetworkManager.instance.paused);
    }

    @Test
    public void networkComingBackReachesTheNetworkObserver() {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A disconnected network gives no 'network available' log under the "flipboard" tag; the
        // connected state after it must produce one.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(NetworkManager.instance.isNetworkAvailable());
        assertFalse(ShadowLog.getLogsForTag("flipboard").stream().anyMatch(log -> log.msg.equals("network available")));
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowLog.getLogsForTag("flipboard").stream().anyMatch(log -> log.msg.equals("network available")));
    }
}
