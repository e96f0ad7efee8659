package flipboard.model;

import flipboard.json.JsonSerializable;

import java.util.List;

/**
 * A hint shown to the user under a tag, with the app versions, idioms, languages, locales and
 * conditions (preference values) it is meant for. A negative version bound is no bound; a list
 * left out is no restriction.
 */
public class ConfigHints$Hint extends JsonSerializable {
    public boolean enabled;
    public int minVersion;
    public int maxVersion;
    public List<String> idioms;
    public List<String> languages;
    public List<String> locales;
    public FLObject inclusionConditions;
    public String tag;
    public List<String> tags;
}
