// Stand-in for the crash reporter: saves a report (stack trace and the listener's description) to
// a file in the app's files folder, where the reporter would later upload it from.
package net.hockeyapp.android;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.UUID;

public class ExceptionHandler {
    public static void saveException(Throwable exception, CrashManagerListener listener) {
        File file = new File(new File(application().getFilesDir(), "crashes"), UUID.randomUUID() + ".stacktrace");
        file.getParentFile().mkdirs();
        try (PrintWriter writer = new PrintWriter(new FileWriter(file))) {
            writer.println("Date: " + new java.util.Date());
            exception.printStackTrace(writer);
            if (listener != null) {
                writer.println(listener.a());
            }
        } catch (IOException e) {
            android.util.Log.e("ExceptionHandler", "could not save the report", e);
        }
    }

    private static Context application() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
