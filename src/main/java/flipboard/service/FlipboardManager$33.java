package flipboard.service;

import flipboard.json.JsonSerializationWrapper;
import flipboard.model.ConfigHints;
import flipboard.model.ConfigHints$Hint;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class FlipboardManager$33 implements RemoteWatchedFile$Observer {
    final FlipboardManager manager;

    FlipboardManager$33(FlipboardManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onFileLoaded(String url, byte[] data, boolean fromLocalCache) throws IOException {
        ConfigHints hints = JsonSerializationWrapper.fromJson(data, ConfigHints.class);
        // Unparseable data throws instead of replacing the current hints.
        if (hints == null) {
            throw new IOException("Invalid hints.json");
        }
        HintManager hm = this.manager.hintManager;
        Map<String, List<ConfigHints$Hint>> config = new HashMap<>();
        for (ConfigHints$Hint h : hints.hints) {
            boolean matchesVersion;
            // The "enable_all_hints" preference skips every filter.
            if (FlipboardManager.instance.prefs.getBoolean("enable_all_hints", false)) {
                matchesVersion = true;
            } else {
                matchesVersion = h.enabled;
                // A negative minVersion or maxVersion means no limit. A minVersion above 1 or a
                // maxVersion of 0 drops the hint.
                if (matchesVersion && h.minVersion >= 0 && 1 < h.minVersion) {
                    matchesVersion = false;
                }
                if (matchesVersion && h.maxVersion >= 0 && h.maxVersion <= 0) {
                    matchesVersion = false;
                }
                // A null idioms list means no idiom restriction.
                if (matchesVersion && h.idioms != null && !h.idioms.contains(FlipboardManager.instance.idiom)) {
                    matchesVersion = false;
                }
                if (matchesVersion && h.languages != null || h.locales != null) {
                    Locale locale = Locale.getDefault();
                    String languageCode = locale.getLanguage();
                    String localeString = locale.toString();
                    // languages is matched against the code from getLanguageCode, and locales
                    // against the full locale string such as "en_US". When languages is set,
                    // locales is not checked.
                    String longKey = FlipboardManager.getLanguageCode(languageCode, localeString);
                    if (h.languages != null && !h.languages.contains(longKey)) {
                        matchesVersion = false;
                    } else if (h.locales != null && !h.locales.contains(localeString)) {
                        matchesVersion = false;
                    }
                }
                // Inclusion conditions are checked last, only for hints still enabled.
                if (matchesVersion && h.inclusionConditions != null && !hm.matchesConditions(h.inclusionConditions)) {
                    matchesVersion = false;
                }
            }
            if (matchesVersion) {
                // A hint is filed under its single tag and under each entry of tags, skipping null
                // names. A hint with neither is kept but reachable by no tag.
                if (h.tag != null) {
                    String tag = h.tag;
                    List<ConfigHints$Hint> hol = config.get(tag);
                    if (hol == null) {
                        hol = new ArrayList<>();
                        config.put(tag, hol);
                    }
                    hol.add(h);
                }
                if (h.tags != null) {
                    for (String tagName : h.tags) {
                        if (tagName != null) {
                            List<ConfigHints$Hint> tagList = config.get(tagName);
                            if (tagList == null) {
                                tagList = new ArrayList<>();
                                config.put(tagName, tagList);
                            }
                            tagList.add(h);
                        }
                    }
                }
            } else {
                h.enabled = false;
            }
        }
        // Both fields are replaced only after the full pass.
        hm.hintsByTag = config;
        hm.configHints = hints;
    }

    @Override
    public final void onFailure(String url) {
        FlipboardManager.log.warning("fail loading hints: %s", url);
    }

    @Override
    public final void onMaintenance(String url) {
        FlipboardManager.log.warning("fail loading hints, maintenance: %s", url);
    }
}
