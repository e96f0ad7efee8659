/*
 * Tests of the remote files the manager fetches and watches: config.json, hints.json,
 * dynamicStrings.json and the services file, plus the API token asked for at start. file() finds a
 * watched file by its full URL and run() fetches and applies it again at once. This lets a test
 * change the served bytes, the locale or static flags and then read the manager's fields. Backend
 * files, backend flags, static flags and the default locale are shared beyond one test, so each
 * change is undone in a finally block.
 */
package flipboard.service;

import static flipboard.AppTestRunner.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import backend.Backend;

import flipboard.AppTestRunner;
import flipboard.model.ConfigSetting;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The remote files the app watches from its start, and the API token it asks for then. */
@RunWith(AppTestRunner.class)
public class RemoteFilesTest {
    private static Backend backend;
    private final FlipboardManager manager = FlipboardManager.instance;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = AppTestRunner.backend();
    }

    private RemoteWatchedFile file(String name) {
        // watchedFiles is keyed by full URL, so the name must match the path under
        // baseUrl()/files/.
        return manager.watchedFiles.get(Flap.baseUrl() + "/files/" + name);
    }

    @Test
    public void configMergesTheIdiomChinaAndStoreBlocks() throws Exception {
        // The config arrives in the background after start.
        await(() -> manager.configSetting != null);
        assertEquals("market://details?id=flipboard.app&referrer=phone", manager.configSetting.AppDownloadURL);
        assertEquals("100000000001", manager.configSetting.GoogleNotificationSenderID);
        // Both flags are static, so they are set only around this one run and cleared in finally.
        FlipboardManager.isChina = FlipboardManager.isKindle = true;
        try {
            file("config.json").run();
        } finally {
            FlipboardManager.isChina = FlipboardManager.isKindle = false;
        }
        // With both flags set the download URL and sender id both change, so the merged config
        // takes values from both flagged blocks.
        assertEquals("amzn://apps/android?p=flipboard.app", manager.configSetting.AppDownloadURL);
        assertEquals("100000000086", manager.configSetting.GoogleNotificationSenderID);
    }

    @Test
    public void badConfigKeepsTheOldOneAndMaintenanceIsFlagged() throws Exception {
        await(() -> manager.configSetting != null);
        ConfigSetting old = manager.configSetting;
        // put returns the previous bytes, the good config kept for the finally block.
        byte[] good = backend.files.put("config.json", "{not json".getBytes());
        try {
            file("config.json").run();
            // Unparsable JSON leaves the same ConfigSetting instance in place and does not flag
            // maintenance.
            assertSame(old, manager.configSetting);
            assertFalse(manager.inMaintenance);
            backend.maintenance = true;
            file("config.json").run();
            // When the backend answers in maintenance mode, the same run sets inMaintenance.
            assertTrue(manager.inMaintenance);
        } finally {
            backend.files.put("config.json", good);
            backend.maintenance = false;
        }
    }

    @Test
    public void servicesBuildTheServiceMapAndReadLaterList() throws Exception {
        await(() -> manager.serviceMap != null);
        assertEquals(new HashSet<>(Arrays.asList("twitter", "facebook", "guide", "pocket", "instapaper")), manager.serviceMap.keySet());
        // fromServer is true for twitter and false for pocket, so the map joins server services
        // with others.
        assertTrue(manager.serviceMap.get("twitter").fromServer);
        assertFalse(manager.serviceMap.get("pocket").fromServer);
        // instapaper sits at index 1 of the read-later list.
        assertEquals("instapaper", manager.readLaterServices.get(1).id);
    }

    @Test
    public void dynamicStringsPickLocaleLanguageOrFallbackAndReadTheLocaleCopyNextTime() throws Exception {
        await(() -> manager.dynamicStrings != null);
        RemoteWatchedFile file = file("dynamicStrings.json");
        byte[] all = backend.files.get("dynamicStrings.json");
        try {
            Locale.setDefault(Locale.UK);
            file.run();
            // UK finds an entry for its full locale.
            assertEquals("Welcome (UK)", manager.dynamicStrings.getString("welcome"));
            Locale.setDefault(Locale.FRANCE);
            file.run();
            // France gets the French text through its language.
            assertEquals("Bienvenue", manager.dynamicStrings.getString("welcome"));
            Locale.setDefault(Locale.GERMANY);
            file.run();
            // Germany has neither and falls back to the default text.
            assertEquals("Welcome", manager.dynamicStrings.getString("welcome"));
            // After the run a copy is written beside the local file with the locale suffix
            // appended.
            File copy = new File(file.localFile.getPath() + "de_DE");
            await(() -> copy.length() > 0);
            backend.files.put("dynamicStrings.json", "{\"en\": {\"welcome\": \"Hello\"}}".getBytes());
            file.run();
            // Once that copy exists the next run reads it, so the backend's new 'Hello' is not
            // used and 'Welcome' stays.
            assertEquals("Welcome", manager.dynamicStrings.getString("welcome"));
        } finally {
            Locale.setDefault(Locale.US);
            backend.files.put("dynamicStrings.json", all);
        }
    }

    @Test
    public void hintsAreFilteredAndFiledByTag() throws Exception {
        await(() -> manager.hintManager.hintsByTag != null);
        // With no rate_state the hints fall under four tags.
        assertEquals(new HashSet<>(Arrays.asList("flip", "homeTabHint", "cover", "toc")), manager.hintManager.hintsByTag.keySet());
        manager.prefs.edit().putString("rate_state", "yes").commit();
        file("hints.json").run();
        // Setting rate_state to "yes" and refetching brings in a 'rated' tag, so the filter reads
        // that pref.
        assertTrue(manager.hintManager.hintsByTag.containsKey("rated"));
    }

    @Test
    public void startGetsTheDeviceClientIdThenApiTokensAndSavesThem() throws Exception {
        // The saved token signals that start-up finished; the backend's token map links it back to
        // the client id android-phone.
        await(() -> manager.prefs.contains("access_token"));
        assertEquals("android-phone", manager.apiClientId);
        assertEquals("android-phone", backend.tokens.get(manager.accessToken));
        assertEquals(manager.accessToken, manager.prefs.getString("access_token", null));
    }
}
