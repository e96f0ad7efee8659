/*
 * Supplies crash reports with the manager's presence and pause flags as their description.
 */
package flipboard.service;

import net.hockeyapp.android.CrashManagerListener;

/**
 * Describes the app's state in crash reports.
 */
public class FlCrashListener extends CrashManagerListener {
    @Override
    public String getDescription() {
        FlipboardManager manager = FlipboardManager.instance;
        // Null before the manager's constructor runs.
        if (manager == null) {
            return "App not started";
        }
        return "User present: " + manager.userPresent + "\nPaused: " + manager.paused;
    }
}
