/*
 * Brings the app's user in line with identity data from a broadcast: a uid, a tuuid, a service
 * name, an optional OAuth token and optional news categories. onReceive records the token in a
 * field, then either converts it to an id and session pair asynchronously through
 * ConvertTokenObserver, or calls syncUser at once when uid and tuuid arrive without a token.
 * syncUser reads that token field later, so the two methods share state per broadcast. If the app
 * already has a uid, syncUser either pushes that uid back out or adds a section for the logged-in
 * service; otherwise it adopts the new uid and subscribes sections matching the categories.
 */
package flipboard.sstream;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import flipboard.app.FlipboardApplication;
import flipboard.model.ConfigFirstLaunch;
import flipboard.model.FirstRunSection;
import flipboard.service.Account;
import flipboard.service.Flap;
import flipboard.service.Flap$TypedResultObserver;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;
import flipboard.service.User;
import flipboard.util.FlipboardUtil;
import flipboard.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class SstreamBroadcastReceiver extends BroadcastReceiver {
    public static final Log log = Log.getLog("sstream");

    /**
     * Overwritten by every broadcast and read by syncUser to decide whether the session is reset.
     */
    private String oauthToken = null;

    @Override
    public void onReceive(final Context context, Intent intent) {
        String userid = intent.getStringExtra("uid");
        String tuuid = intent.getStringExtra("tuuid");
        String serviceName = intent.getStringExtra("logged_in_to_service");
        oauthToken = intent.getStringExtra("oauth_token");

        List<String> categories = new ArrayList<String>();
        // Categories are read only when sync_categories is true; otherwise the list stays empty
        // and syncUser skips the subscription step.
        if (intent.getBooleanExtra("sync_categories", false)) {
            ArrayList<String> intentCategories = intent.getStringArrayListExtra("news_stream_categories");
            if (intentCategories != null) {
                for (String category: intentCategories) {
                    categories.add(category.toLowerCase(Locale.US));
                }
            }
        }

        Log.log(Log.Level.DEBUG, "api broadcast received, uid: %s, tuuid %s, serviceName %s, oauthToken %s", userid, Log.mask(6, tuuid), serviceName, Log.mask(6, oauthToken));

        final User user = FlipboardManager.instance.user;

        // A token takes priority: when present, the uid and tuuid extras are not passed on here.
        if (oauthToken != null) {
            Log.log(Log.Level.DEBUG, "Converting token to userid, session id tuple ...");
            new Flap.ConvertTokenRequest(FlipboardManager.instance, user).convert(oauthToken, new ConvertTokenObserver(this, user, serviceName, categories));
        } else if (userid != null && tuuid != null) {
            Log.log(Log.Level.DEBUG, "Received userid without authtoken, session id tuple, now sync user ...");
            syncUser(user, userid, FlipboardManager.instance.udid, tuuid, serviceName, categories);
        } else {
            Log.log(Log.Level.ERROR, "no user info found to sync user state");
        }
    }

    final void syncUser(User user, String userid, String udid, String tuuid, String serviceName, List<String> categories) {
        if (user.hasUid()) {
            // A null uid counts as a mismatch, so the app's own uid wins and is sent out; no
            // service section is added on this path.
            if (userid == null || !user.uid.equals(userid)) {
                Log.log(Log.Level.DEBUG, "Userid synced from api is %s, but app already has userid %s, fire SStream intent to sync app userid %s", Log.mask(3, userid), user.uid, user.uid);
                FlipboardUtil.syncSstreamUser(user.uid, FlipboardManager.instance.tuuid, null);
                return;
            }
            addServiceSection(user, serviceName, "sstream_default");
            Log.log(Log.Level.DEBUG, "Userid synced from api is the same as app userid. Add new service %s", serviceName);
            return;
        }
        Log.log(Log.Level.DEBUG, "App does not have userid yet. Setting it up ...");
        // The session is reset only when this broadcast carried no token.
        if (oauthToken == null) {
            FlipboardManager.instance.resetSession();
        }
        // A uid of "0" is treated like no uid: nothing is stored, but the category step below
        // still runs.
        if (userid != null && !userid.equals("0")) {
            FlipboardManager.instance.prepareUser(user);
            // Both values are written before setUid and the sync, and commit writes synchronously.
            FlipboardApplication.instance.getSharedPreferences("uid-prefs", Context.MODE_PRIVATE).edit().putString("tuuid", tuuid).commit();
            FlipboardApplication.instance.getSharedPreferences("uid-prefs", Context.MODE_PRIVATE).edit().putString("udid", udid).commit();
            FlipboardManager.instance.tuuid = tuuid;
            FlipboardManager.instance.udid = udid;
            user.setUid(userid);
            user.sync(new UserSyncObserver(this, user, serviceName));
        }
        if (categories != null && categories.size() > 0) {
            try {
                ConfigFirstLaunch firstLaunch = FlipboardManager.instance.getFirstLaunchConfig();
                int count = 0;
                if (!categories.isEmpty()) {
                    Iterator<FirstRunSection> it = firstLaunch.SectionsToChooseFrom.iterator();
                    while (it.hasNext()) {
                        FirstRunSection firstRunSection = it.next();
                        // Titles are matched case-insensitively against the lowercased categories.
                        if (categories.contains(firstRunSection.title.toLowerCase())) {
                            count++;
                            Section section = new Section(firstRunSection, firstRunSection.title);
                            user.subscribe(section, true, true, "sstream_default");
                            section.autoAdded = true;
                        }
                    }
                    // With three or more matches no defaults are added; with one match,
                    // addDefaultSections receives count 1.
                    if (count >= 3) {
                        return;
                    }
                }
                user.addDefaultSections(firstLaunch, count, "sstream_default");
            } catch (IOException e) {
                // If loading the config fails, only a warning is logged and no sections are
                // subscribed.
                Log.main.warning("failed to load the first launch config: %-E", e);
            }
        }
    }

    /**
     * Does nothing for a null service name; otherwise syncs the user first, so the account lookup
     * sees fresh accounts, and ignores sync failure.
     */
    final void addServiceSection(final User user, final String serviceName, final String sourceTag) {
        if (serviceName != null) {
            user.sync(new Flap$TypedResultObserver<List<Account>>() {
                public void notifySuccess(List<Account> list) {
                    Account account = user.getAccount(serviceName);
                    if (account != null) {
                        Section section = new Section(account.service);
                        section.autoAdded = true;
                        user.addSection(section, sourceTag);
                    }
                }

                public void notifyFailure(String error) {
                }
            });
        }
    }
}
