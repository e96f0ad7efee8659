/*
 * Fills in the app-specific parts of UsageManager: the product, the signed-in user's id, the
 * upload URL under the Flap base URL, and Gson for writing and reading events. Saved events are
 * written as bare JSON objects with no separator between them, and readEvents parses them back one
 * by one with a lenient reader.
 */
package flipboard.usage;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import com.squareup.okhttp.OkHttpClient;

import flipboard.service.Flap;
import flipboard.service.FlipboardManager;
import flipboard.toolbox.usage.UsageEvent;
import flipboard.toolbox.usage.UsageEvent$CommonEventData;
import flipboard.toolbox.usage.UsageEvent$EventAction;
import flipboard.toolbox.usage.UsageEvent$EventCategory;
import flipboard.toolbox.usage.UsageEvent$ProductType;
import flipboard.toolbox.usage.UsageManager;
import flipboard.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The app's usage manager, created at start: events go to the backend's usage endpoint as JSON;
 * events saved after a failed upload are JSON objects one after the other.
 */
public class FlipboardUsageManager extends UsageManager {
    private final Gson gson = new Gson();

    public FlipboardUsageManager(Context context) {
        super(context, new OkHttpClient());
        // The constructor also makes this the manager every UsageEvent sends through, so
        // trackEvent works only after one has been created.
        UsageEvent.usageManager = this;
    }

    /** Sends a general event of the action, with the type of what happened. */
    public static void trackEvent(UsageEvent$EventAction action, String type) {
        new UsageEvent(action, UsageEvent$EventCategory.general).setEventData(UsageEvent$CommonEventData.type, type).send();
    }

    @Override
    public UsageEvent$ProductType getProductType() {
        return UsageEvent$ProductType.flipboard;
    }

    @Override
    public String getUserId() {
        // Null while the manager has no user; a user who has not signed in gives the uid "0".
        return FlipboardManager.instance.user == null ? null : FlipboardManager.instance.user.uid;
    }

    @Override
    public String getUploadUrl() {
        return Flap.baseUrl() + "/usage";
    }

    @Override
    public String serializeEvent(Object event) {
        return gson.toJson(event);
    }

    @Override
    public List<HashMap> readEvents(InputStream inputStream) {
        List<HashMap> events = new ArrayList<>();
        JsonReader reader = new JsonReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));
        // Lenient mode lets the reader accept several top-level values in one stream, as
        // writeEvent produces them.
        reader.setLenient(true);
        try {
            while (reader.peek() != JsonToken.END_DOCUMENT) {
                // Each event comes back as a HashMap, not its original class; a read failure stops
                // the loop and keeps the events already read.
                events.add(gson.fromJson(reader, HashMap.class));
            }
        } catch (IOException e) {
            Log.main.logException(e);
        }
        return events;
    }

    @Override
    public void writeEvent(Object event, OutputStream outputStream) {
        try {
            outputStream.write(gson.toJson(event).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            Log.main.logException(e);
        }
    }
}
