/*
 * Takes a snapshot of device, app and user values when constructed; UsageEvent builds one per
 * event from its UsageManager.
 */
package flipboard.toolbox.usage;

import android.os.Build;

import flipboard.toolbox.AndroidUtil;

import java.util.Locale;

public class Properties {
    public long timestamp;
    public String userId;
    public String tuuid;
    public int sessionCount;
    public String deviceId;
    public String platform;
    public String osVersion;
    public String manufacturer;
    public String model;
    public String appVersion;
    public String userAgent;
    public String appBuild;
    public String locale;
    public String language;
    public int timezoneOffset;
    public String channel;
    public String region;
    public String sessionId;
    public String deviceKey;

    public Properties(final UsageManager usageManager) {
        userId = usageManager.getUserId();
        // tuuid takes the manager's session id, sessionCount its app version code, and sessionId
        // below its device id.
        tuuid = usageManager.getSessionId();
        sessionCount = usageManager.getAppVersionCode();
        timestamp = System.currentTimeMillis();
        // Minutes from UTC, computed once when the manager was built, so a later zone change is
        // not reflected.
        timezoneOffset = usageManager.timezoneOffsetMinutes;
        deviceId = AndroidUtil.getDeviceId(usageManager.context);
        platform = "android";
        // For example, release "9" with SDK 28 gives "9/28".
        osVersion = Build.VERSION.RELEASE + "/" + Build.VERSION.SDK_INT;
        manufacturer = Build.MANUFACTURER;
        model = Build.MODEL;
        appVersion = usageManager.getAppVersion();
        Locale defaultLocale = Locale.getDefault();
        locale = defaultLocale.toString();
        language = defaultLocale.getLanguage();
        appBuild = usageManager.getAppBuild();
        channel = usageManager.getChannel();
        // region stays null unless the manager reports the China region.
        if (usageManager.isChinaRegion()) {
            region = "china";
        }
        sessionId = usageManager.getDeviceId();
        userAgent = usageManager.getUserAgent();
        deviceKey = usageManager.getDeviceKey();
    }
}
