package flipboard.model;

import flipboard.json.JsonSerializable;

/**
 * The app's settings from the server's config.json, after the blocks for this device are merged.
 */
public class ConfigSetting extends JsonSerializable {
    public String AppDownloadURL;
    public String GoogleNotificationSenderID;
}
