/*
 * Tests that usage events tracked through FlipboardUsageManager reach the shared test backend,
 * which keeps each upload as the JSON of its events. The tests also check that a failed upload is
 * saved to a cache file and sent by uploadSavedEvents. received polls backend.usage for an event
 * with a given action and a timestamp no earlier than the test's start, so events left by earlier
 * tests don't match.
 */
package flipboard.usage;

import static flipboard.AppTestRunner.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import backend.Backend;

import com.google.gson.Gson;

import flipboard.AppTestRunner;
import flipboard.activities.FlipboardActivity;
import flipboard.service.Flap;
import flipboard.service.FlipboardManager;
import flipboard.toolbox.usage.UsageEvent$EventAction;

import java.io.File;
import java.net.ServerSocket;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Usage events on their way to the backend. */
@RunWith(AppTestRunner.class)
public class FlipboardUsageManagerTest {
    private static Backend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        // One backend, taken from the runner, serves every test of the class.
        backend = AppTestRunner.backend();
    }

    /** The data of an event of the action, made since the time, that the backend received (waits for it). */
    private static Map<?, ?> received(String action, long since) throws Exception {
        // A one-element array lets the lambda hand back what it found, since it can't assign a
        // local.
        Map<?, ?>[] data = new Map<?, ?>[1];
        await(() -> {
            for (String upload : backend.usage) {
                // Each upload is a JSON list of events; a later match overwrites an earlier one,
                // so the last match is returned.
                for (Map<?, ?> event : (List<Map<?, ?>>) new Gson().fromJson(upload, List.class)) {
                    if (action.equals(event.get("action")) && ((Number) ((Map<?, ?>) event.get("properties")).get("timestamp")).longValue() >= since) {
                        data[0] = (Map<?, ?>) event.get("data");
                    }
                }
            }
            return data[0] != null;
        });
        return data[0];
    }

    @Test
    public void eventReachesTheBackendDeflatedAndFormEncoded() throws Exception {
        // Taken before tracking, so only this test's event can satisfy received.
        long since = System.currentTimeMillis();
        FlipboardUsageManager.trackEvent(UsageEvent$EventAction.unwanted, "sent & received");
        // The backend inflates deflated bodies and splits the form on "&", so the value comes back
        // whole only if the app URL-encoded it.
        assertEquals("sent & received", received("unwanted", since).get("type"));
    }

    @Test
    public void eventThatFailedToUploadIsSavedAndSentAtTheNextStart() throws Exception {
        long since = System.currentTimeMillis();
        String url = System.getProperty(Flap.URL_PROPERTY);
        File saved = new File(RuntimeEnvironment.getApplication().getCacheDir(), "usage-events.json");
        // Port 0 picks a free port, and closing the socket right away leaves nothing listening
        // there, so the upload can't connect.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty(Flap.URL_PROPERTY, "http://localhost:" + closed.getLocalPort());
        }
        try {
            FlipboardUsageManager.trackEvent(UsageEvent$EventAction.unwanted, "saved");
            await(saved::exists);
        } finally {
            // Restoring the URL in finally keeps later tests pointed at the backend even if the
            // wait times out.
            System.setProperty(Flap.URL_PROPERTY, url);
        }
        FlipboardManager.instance.usageManager.uploadSavedEvents();
        assertEquals("saved", received("unwanted", since).get("type"));
        // The saved file must be gone once its events were sent.
        assertFalse(saved.exists());

        // While maintenance is set, the backend answers every request with 503, and the event must
        // then be saved too.
        backend.maintenance = true;
        try {
            FlipboardUsageManager.trackEvent(UsageEvent$EventAction.unwanted, "refused with 503");
            await(saved::exists);
        } finally {
            backend.maintenance = false;
        }
        FlipboardManager.instance.usageManager.uploadSavedEvents();
        // Matches on the raw upload text, without any timestamp check.
        await(() -> backend.usage.stream().anyMatch(upload -> upload.contains("refused with 503")));
    }

    @Test
    public void appEnterEventCarriesTheTargetIdAndNoAdvertisingId() throws Exception {
        long since = System.currentTimeMillis();
        // Setting up the activity is what must produce the "enter" event awaited next.
        Robolectric.buildActivity(FlipboardActivity.class).setup();
        Map<?, ?> data = received("enter", since);
        assertEquals("FlipboardActivity", data.get("target_id"));
        // Passes whether the key is absent or null, since get returns null for both.
        assertNull(data.get("ads_tracking_id"));
    }
}
