/*
 * Builds messages with a small printf-like parser and writes them to the Android log under the
 * log's name. The level methods and the static log call all go through print, which maps the level
 * to its platform priority and hands the text from format to android.util.Log.println. format
 * walks the pattern once and takes the arguments in order.
 */
package flipboard.util;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Arrays;

/**
 * A named log that writes to the platform log. Formats take {@code %s} and {@code %d} as usual,
 * plus {@code %T} (the calling thread's stack, skipping as many frames as its argument) and
 * {@code %E} (a throwable with its stack trace; {@code %-E} gives only the throwable's text).
 */
public class Log {
    public enum Level {
        /**
         * Each level carries the android.util.Log priority it is printed at, so WARNING prints as
         * WARN.
         */
        DEBUG(android.util.Log.DEBUG), INFO(android.util.Log.INFO), WARNING(android.util.Log.WARN), ERROR(android.util.Log.ERROR);

        final int priority;

        Level(int priority) {
            this.priority = priority;
        }
    }

    public static final Log main = getLog("main");

    public final String name;

    private Log(String name) {
        this.name = name;
    }

    /**
     * Each call makes a new instance, so two logs with one name are separate objects printing
     * under the same tag.
     */
    public static Log getLog(String name) {
        return new Log(name);
    }

    public static void log(Level level, String format, Object... args) {
        main.print(level, format, args);
    }

    /** Shows only the first {@code keep} characters of a secret. */
    public static String mask(int keep, String secret) {
        // Null, or a secret no longer than keep, comes back unchanged; for example, mask(2,
        // "abcdef") gives "ab****".
        if (secret == null || secret.length() <= keep) {
            return secret;
        }
        char[] stars = new char[secret.length() - keep];
        Arrays.fill(stars, '*');
        return secret.substring(0, keep) + new String(stars);
    }

    public void debug(String format, Object... args) {
        print(Level.DEBUG, format, args);
    }

    public void info(String format, Object... args) {
        print(Level.INFO, format, args);
    }

    public void warning(String format, Object... args) {
        print(Level.WARNING, format, args);
    }

    public void error(String format, Object... args) {
        print(Level.ERROR, format, args);
    }

    public void logException(Throwable t) {
        print(Level.ERROR, "%E", t);
    }

    private void print(Level level, String format, Object... args) {
        android.util.Log.println(level.priority, name, format(format, args));
    }

    public static String format(String format, Object... args) {
        StringBuilder out = new StringBuilder();
        int next = 0;
        for (int i = 0; i < format.length(); i++) {
            char c = format.charAt(i);
            // A lone % at the very end of the pattern is copied as it is.
            if (c != '%' || i + 1 >= format.length()) {
                out.append(c);
                continue;
            }
            // The '-' counts only when a conversion letter follows it.
            boolean brief = format.charAt(i + 1) == '-' && i + 2 < format.length();
            char conversion = format.charAt(brief ? i + 2 : i + 1);
            if (conversion == '%') {
                out.append('%');
                i++;
                continue;
            }
            // Missing arguments count as null and print as "null"; extra arguments are ignored.
            Object arg = args != null && next < args.length ? args[next++] : null;
            i += brief ? 2 : 1;
            switch (conversion) {
                case 'T':
                    // Frame 0 is format itself and frame 1 is its caller (print, when called
                    // through print), so the walk starts at 2 plus skip; a skip deeper than the
                    // stack prints no frames.
                    StackTraceElement[] stack = new Throwable().getStackTrace();
                    int skip = arg instanceof Number ? ((Number) arg).intValue() : 0;
                    for (int frame = Math.min(stack.length, 2 + skip); frame < stack.length; frame++) {
                        out.append("\n    at ").append(stack[frame]);
                    }
                    break;
                case 'E':
                    if (brief || !(arg instanceof Throwable)) {
                        out.append(arg);
                    } else {
                        StringWriter trace = new StringWriter();
                        ((Throwable) arg).printStackTrace(new PrintWriter(trace));
                        out.append(trace);
                    }
                    break;
                // %s, %d and any other letter print the argument's string form with no width or
                // padding, so format("%s took %d ms", "load", 12) gives "load took 12 ms".
                default:
                    out.append(arg);
                    break;
            }
        }
        return out.toString();
    }
}
