package flipboard.toolbox.usage;

import android.content.Context;
import android.util.Pair;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import flipboard.toolbox.HttpUtil;
import flipboard.toolbox.JavaUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;

/**
 * Captures usage data and uploads it to the server.
 */
public abstract class UsageManager {
    /**
     * The application context.
     */
    final Context context;

    /** The number of bytes uploaded by this usage manager. */
    public final AtomicLong totalBytes = new AtomicLong();

    /** Whether the China region is reported in the event properties. */
    private boolean chinaRegion;

    /** The client used to upload the data. */
    private final OkHttpClient httpClient;

    /** The offset of the local timezone from UTC in minutes, including daylight saving time. */
    final int timezoneOffsetMinutes;

    /** The {@link #eventsFile} here stores usage events in between failed upload */
    private final File eventsFile;

    /** Subject that receives usage events and passes them on for uploading */
    final SerializedSubject<UsageEvent, UsageEvent> eventSubject;

    /** Minimum number of milliseconds between two flushes of events to the server. */
    public static int FLUSH_INTERVAL_MS = 1000;

    /**
     * Creates a new UsageManager
     *
     * @param context the application context
     */
    public UsageManager(Context context, OkHttpClient httpClient) {
        this.context = context;
        this.httpClient = httpClient;
        this.chinaRegion = false;

        Calendar calendar = Calendar.getInstance();
        int timezoneOffset = calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET);
        timezoneOffsetMinutes = timezoneOffset / 60 / 1000;

        eventsFile = new File(context.getCacheDir(), "usage-events.json");

        this.eventSubject = new SerializedSubject<>(PublishSubject.<UsageEvent>create());

        // Queue newly received events in a buffer, process onNext every FLUSH_INTERVAL_MS
        this.eventSubject.buffer(eventSubject.debounce(FLUSH_INTERVAL_MS, TimeUnit.MILLISECONDS))
                // Prepare the bytes array that will be uploaded to server as post query
                .map(new Func1<List<UsageEvent>, Pair<List<UsageEvent>, byte[]>>() {
                    @Override
                    public Pair<List<UsageEvent>, byte[]> call(List<UsageEvent> events) {
                        return encodeEvents(events);
                    }
                })
                // Uploading
                .subscribe(new Action1<Pair<List<UsageEvent>, byte[]>>() {
                    @Override
                    public void call(Pair<List<UsageEvent>, byte[]> listPair) {
                        uploadEvents(listPair.first, listPair.second);
                    }
                });
    }

    //region Overridable configuration

    public abstract UsageEvent$ProductType getProductType();

    public String getUserId() {
        return null;
    }

    public String getSessionId() {
        return null;
    }

    public int getAppVersionCode() {
        return 0;
    }

    public String getAppVersion() {
        return null;
    }

    public String getAppBuild() {
        return null;
    }

    public String getChannel() {
        return null;
    }

    public boolean isChinaRegion() {
        return chinaRegion;
    }

    public String getDeviceId() {
        return null;
    }

    public String getUploadUrl() {
        return null;
    }

    public String getUserAgent() {
        return null;
    }

    public String getDeviceKey() {
        return null;
    }

    public abstract String serializeEvent(Object event);

    public abstract List<HashMap> readEvents(InputStream inputStream);

    public abstract void writeEvent(Object event, OutputStream outputStream);
    //endregion

    /**
     * Uploads the events that earlier uploads saved: run once at start.
     */
    public final void uploadSavedEvents() {
        Observable.just(eventsFile).subscribeOn(Schedulers.io())
                .map(new UsageManager$6(this)).map(new UsageManager$5(this)).subscribe(new UsageManager$4(this));
    }

    final Pair<List<UsageEvent>, byte[]> encodeEvents(List<UsageEvent> events) {
        String json = serializeEvent(events);
        byte[] body = ("data=" + HttpUtil.encode(json)).getBytes();
        body = HttpUtil.deflate(body);
        return new Pair<>(events, body);
    }

    /**
     * Upload the events to the server.
     */
    final void uploadEvents(final List<UsageEvent> events, byte[] bytes) {
        if (events.isEmpty()) {
            return;
        }
        Request request = new Request.Builder().url(getUploadUrl())
                .header("Content-Encoding", "deflate")
                .post(RequestBody.create(MediaType.parse("application/x-www-form-urlencoded;charset=UTF-8"), bytes))
                .build();
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                saveEvents(events);
            }

            @Override
            public void onResponse(Response response) throws IOException {
                long requestSize = Math.max(0L, response.request().body().contentLength());
                long responseSize = Math.max(0L, response.body().contentLength());
                totalBytes.addAndGet(requestSize + responseSize);
                if (!response.isSuccessful()) {
                    saveEvents(events);
                }
                response.body().close();
            }
        });
    }

    /**
     * Append the specified events to the {@link #eventsFile}
     */
    public final synchronized void saveEvents(List events) {
        OutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(eventsFile, true);
            for (Object event : events) {
                writeEvent(event, outputStream);
            }
            outputStream.write('\n');
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            JavaUtil.closeQuietly(outputStream);
        }
    }

    final synchronized List<HashMap> loadSavedEvents() {
        List<HashMap> events = Collections.emptyList();
        if (this.eventsFile.exists()) {
            InputStream inputStream = null;
            try {
                inputStream = new FileInputStream(this.eventsFile);
                events = readEvents(inputStream);
                this.eventsFile.delete();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                JavaUtil.closeQuietly(inputStream);
            }
        }
        return events;
    }
}
