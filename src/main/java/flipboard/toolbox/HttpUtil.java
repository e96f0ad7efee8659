package flipboard.toolbox;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.zip.DeflaterOutputStream;

/**
 * Helpers for HTTP bodies.
 */
public class HttpUtil {
    /** The text encoded for a form value (UTF-8). */
    public static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The bytes compressed for "Content-Encoding: deflate" (zlib format). */
    public static byte[] deflate(byte[] data) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (DeflaterOutputStream deflater = new DeflaterOutputStream(out)) {
            deflater.write(data);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        return out.toByteArray();
    }
}
