/*
 * Filters the downloaded hints against a prefs override, version bounds, device idiom, language or
 * locale and the hint manager's inclusion conditions. It then groups the hints that pass under
 * each of their tags. The tag map is installed on the hint manager at the end, together with the
 * full hints object. That object keeps the rejected hints, now marked disabled.
 */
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
        if (hints == null) {
            throw new IOException("Invalid hints.json");
        }
        HintManager hintManager = this.manager.hintManager;
        Map<String, List<ConfigHints$Hint>> config = new HashMap<>();
        for (ConfigHints$Hint hint : hints.hints) {
            boolean matchesVersion;
            // With "enable_all_hints" set, every hint passes, skipping all checks below, including
            // its own enabled flag.
            if (FlipboardManager.instance.prefs.getBoolean("enable_all_hints", false)) {
                matchesVersion = true;
            } else {
                matchesVersion = hint.enabled;
                // A negative bound means no bound. With these constants a minVersion of 2 rejects
                // and 0 or 1 passes; a maxVersion of 0 rejects and a positive one passes, so
                // minVersion -1 with maxVersion 5 passes both.
                if (matchesVersion && hint.minVersion >= 0 && 1 < hint.minVersion) {
                    matchesVersion = false;
                }
                if (matchesVersion && hint.maxVersion >= 0 && hint.maxVersion <= 0) {
                    matchesVersion = false;
                }
                if (matchesVersion && hint.idioms != null && !hint.idioms.contains(FlipboardManager.instance.idiom)) {
                    matchesVersion = false;
                }
                // && binds tighter than ||, so this block also runs when locales is set on an
                // already rejected hint; it can only set matchesVersion to false, so that hint
                // stays rejected.
                if (matchesVersion && hint.languages != null || hint.locales != null) {
                    Locale locale = Locale.getDefault();
                    String languageCode = locale.getLanguage();
                    String localeString = locale.toString();
                    String longKey = FlipboardManager.getLanguageCode(languageCode, localeString);
                    // languages is compared with the code from getLanguageCode and locales with
                    // the full Locale string such as "en_US"; locales is checked only when
                    // languages is null or matched.
                    if (hint.languages != null && !hint.languages.contains(longKey)) {
                        matchesVersion = false;
                    } else if (hint.locales != null && !hint.locales.contains(localeString)) {
                        matchesVersion = false;
                    }
                }
                if (matchesVersion && hint.inclusionConditions != null && !hintManager.matchesConditions(hint.inclusionConditions)) {
                    matchesVersion = false;
                }
            }
            if (matchesVersion) {
                // A hint is listed under its single tag and under each entry of tags, so a tag
                // that appears in both gets the hint twice in its list.
                if (hint.tag != null) {
                    String tag = hint.tag;
                    List<ConfigHints$Hint> tagList = config.get(tag);
                    if (tagList == null) {
                        tagList = new ArrayList<>();
                        config.put(tag, tagList);
                    }
                    tagList.add(hint);
                }
                if (hint.tags != null) {
                    for (String tagName : hint.tags) {
                        if (tagName != null) {
                            List<ConfigHints$Hint> tagList = config.get(tagName);
                            if (tagList == null) {
                                tagList = new ArrayList<>();
                                config.put(tagName, tagList);
                            }
                            tagList.add(hint);
                        }
                    }
                }
            } else {
                // Rejected hints are disabled in place, so configHints still holds them but with
                // enabled false.
                hint.enabled = false;
            }
        }
        // Both fields are replaced only after every hint is processed, so a thrown exception above
        // leaves the old hints in place.
        hintManager.hintsByTag = config;
        hintManager.configHints = hints;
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
