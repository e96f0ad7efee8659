package flipboard.json;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.ToNumberPolicy;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

/**
 * Reads and writes the app's JSON (Gson underneath). A read of data that is not JSON of the
 * asked type gives null. Whole numbers in untyped values (maps) stay whole.
 */
public class JsonSerializationWrapper {
    private static final Gson gson = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();

    public static String toJson(Object value) {
        return gson.toJson(value);
    }

    public static <T> T fromJson(String json, Class<T> type) {
        try {
            return gson.fromJson(json, type);
        } catch (JsonParseException e) {
            return null;
        }
    }

    public static <T> T fromJson(byte[] json, Class<T> type) {
        return fromJson(new String(json, StandardCharsets.UTF_8), type);
    }

    public static <T> T readJson(InputStream in, Class<T> type) {
        try {
            return gson.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), type);
        } catch (JsonParseException e) {
            return null;
        }
    }

    public static void writeJson(Object value, OutputStream out) throws IOException {
        Writer writer = new OutputStreamWriter(out, StandardCharsets.UTF_8);
        gson.toJson(value, writer);
        writer.flush();
    }
}
