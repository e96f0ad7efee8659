package flipboard.toolbox;

import java.io.Closeable;
import java.io.IOException;

/**
 * Small Java helpers.
 */
public class JavaUtil {
    /** Closes the closeable, if any, ignoring a failure to close. */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
