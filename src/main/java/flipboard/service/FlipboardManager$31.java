/*
 * Picks the dynamic strings for the device locale. When the data came from the local cache or no
 * per-locale file exists, it parses the full file and chooses the block for the full locale. If
 * that is missing it tries the language code, then "zh-Hans" in China or "en". That block is
 * written to the per-locale file in the background and used. Otherwise the per-locale file written
 * earlier is read. The chosen object, or null, becomes the manager's dynamicStrings.
 */
package flipboard.service;

import flipboard.json.JsonSerializationWrapper;
import flipboard.model.FLObject;
import flipboard.toolbox.JavaUtil;
import flipboard.toolbox.usage.UsageEvent$EventAction;
import flipboard.usage.FlipboardUsageManager;
import flipboard.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Locale;

class FlipboardManager$31 implements RemoteWatchedFile$Observer {
    final FlipboardManager manager;

    FlipboardManager$31(FlipboardManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onFileLoaded(String url, byte[] data, boolean fromLocalCache) throws FileNotFoundException {
        FLObject obj;
        try {
            Locale locale = Locale.getDefault();
            String languageCode = FlipboardManager.getLanguageCode(locale.getLanguage(), locale.toString());
            String localeKey = locale.toString();
            // The per-locale path is the watched file's local path with the locale string
            // appended; for example "/data/strings" with en_US gives "/data/stringsen_US".
            File localeFile = new File(new StringBuilder(this.manager.watchedFiles.get(url).localFile.getAbsolutePath()).append(localeKey).toString());
            // A fresh download, when a per-locale file already exists, reads that file and ignores
            // the new data.
            if (fromLocalCache || !localeFile.exists()) {
                FLObject allStrings = JsonSerializationWrapper.fromJson(data, FLObject.class);
                if (allStrings != null) {
                    FLObject localized;
                    if (allStrings.has(localeKey)) {
                        localized = allStrings.getObject(localeKey);
                    } else if (allStrings.has(languageCode)) {
                        localized = allStrings.getObject(languageCode);
                    } else {
                        String fallbackKey = FlipboardManager.isChina ? "zh-Hans" : "en";
                        if (allStrings.has(fallbackKey)) {
                            localized = allStrings.getObject(fallbackKey);
                        } else {
                            Log.main.warning("unable to find dynamic strings for %s: keys=%s", languageCode, allStrings.keySet());
                            // The empty object is still written and used, so later loads that read
                            // the file also get no strings.
                            localized = new FLObject();
                        }
                    }
                    // The write runs concurrently; obj is used right away without waiting for it.
                    new FlipboardManager$31$1(this, "write-localized-dynamicstrings", localeFile, localized).start();
                    obj = localized;
                } else {
                    obj = null;
                }
            } else {
                FileInputStream fileInputStream = new FileInputStream(localeFile);
                try {
                    obj = JsonSerializationWrapper.readJson(fileInputStream, FLObject.class);
                } catch (ArrayIndexOutOfBoundsException e) {
                    FlipboardUsageManager.trackEvent(UsageEvent$EventAction.unwanted, "loadDynamicStrings_parseFLObject_ArrayIndexOutOfBoundsException");
                    // Deleting the corrupt file means the next load finds no file and rebuilds it
                    // from downloaded data; until then dynamicStrings is null.
                    localeFile.delete();
                    obj = null;
                } finally {
                    JavaUtil.closeQuietly(fileInputStream);
                }
            }
            this.manager.dynamicStrings = obj;
        } catch (IOException ioe) {
            FlipboardManager.log.warning("failed to parse dynamicStrings.json: %-E", ioe);
            // The assignment above has not run on this path, so dynamicStrings keeps its previous
            // value and the caller still sees the exception.
            throw ioe;
        }
    }

    @Override
    public final void onFailure(String url) {
        FlipboardManager.log.warning("fail loading dynamicStrings: %s", url);
    }

    @Override
    public final void onMaintenance(String url) {
        FlipboardManager.log.warning("fail loading dynamicStrings, maintenance: %s", url);
    }
}
