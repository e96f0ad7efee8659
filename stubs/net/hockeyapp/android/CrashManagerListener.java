// Stand-in for the crash reporter's listener: it gives the description saved with a report.
package net.hockeyapp.android;

public abstract class CrashManagerListener {
    /** The description saved with a crash report. */
    public String a() {
        return "";
    }
}
