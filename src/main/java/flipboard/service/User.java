package flipboard.service;

import flipboard.json.JsonSerializationWrapper;
import flipboard.model.ConfigFirstLaunch;
import flipboard.model.FeedSection;
import flipboard.model.FirstRunSection;
import flipboard.model.Magazine;
import flipboard.model.UserInfo;
import flipboard.model.UserService;
import flipboard.toolbox.Observable;
import flipboard.toolbox.Observer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's user: its accounts on services and the sections and magazines it follows, kept in step
 * with the backend by sync. Its observers hear of its changes. The uid "0" is a user who has not
 * signed in.
 */
public class User extends Observable<User, User$Message, Object> {
    /** A local change is synced this long after it was made. */
    static final long SYNC_DELAY_MS = 2000;
    /** The user's data is fetched again when its last sync is older than this. */
    static final long REFRESH_MS = 3600000;
    /** A new user follows at least this many first-launch sections. */
    static final int DEFAULT_SECTION_COUNT = 3;

    public String uid;
    /** The scheduled sync of local changes; set until a sync took them to the backend. */
    public TimerTask pendingSync;
    public long lastRefresh;
    /** The accounts by service. */
    public final Map<String, Account> accounts = new ConcurrentHashMap<>();
    public List<Section> sections = new CopyOnWriteArrayList<>();
    public List<Magazine> magazines;

    public User(String uid) {
        this.uid = uid;
    }

    public boolean hasUid() {
        return !"0".equals(uid);
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public Account getAccount(String service) {
        return accounts.get(service);
    }

    /** The followed section of the remote id, or null. */
    public Section getSection(String remoteid) {
        for (Section section : sections) {
            if (section.meta.remoteid.equals(remoteid)) {
                return section;
            }
        }
        return null;
    }

    /** Sets the accounts (services and read-later services); observers hear of each one added or removed. */
    public void setServices(List<UserService> services, List<UserService> readLaterServices) {
        Map<String, Account> old = new HashMap<>(accounts);
        accounts.clear();
        for (List<UserService> list : Arrays.asList(services, readLaterServices)) {
            for (UserService service : list == null ? new ArrayList<UserService>() : list) {
                accounts.put(service.service, new Account(service));
            }
        }
        for (Account account : accounts.values()) {
            if (old.remove(account.service) == null) {
                notifyObservers(User$Message.ACCOUNT_ADDED, account);
            }
        }
        for (Account account : old.values()) {
            notifyObservers(User$Message.ACCOUNT_REMOVED, account);
        }
    }

    public void setMagazines(List<Magazine> magazines) {
        this.magazines = magazines;
        notifyObservers(User$Message.MAGAZINES_CHANGED, magazines);
    }

    /** The account signed in to its service again: it replaces the stored one. */
    public void updateAccount(Account account) {
        accounts.put(account.service, account);
        save();
    }

    /** Follows the section, if not yet; notify: observers hear of it; sync: it goes to the backend soon. */
    public void subscribe(Section section, boolean notify, boolean sync, String from) {
        if (getSection(section.meta.remoteid) == null) {
            sections.add(section);
        }
        if (notify) {
            notifyObservers(User$Message.SECTIONS_CHANGED, null);
        }
        if (sync) {
            scheduleSync(SYNC_DELAY_MS);
        }
    }

    public void addSection(Section section, String from) {
        subscribe(section, true, true, from);
    }

    /** Follows the first-launch sections in their order until count (those followed already) reaches the default number. */
    public void addDefaultSections(ConfigFirstLaunch firstLaunch, int count, String from) {
        for (FirstRunSection section : firstLaunch.SectionsToChooseFrom) {
            if (count < DEFAULT_SECTION_COUNT && getSection(section.remoteid) == null) {
                subscribe(new Section(section, section.title), false, false, from);
                count++;
            }
        }
        notifyObservers(User$Message.SECTIONS_CHANGED, null);
        scheduleSync(SYNC_DELAY_MS);
    }

    /** Syncs on the shared timer after the delay, in place of a sync scheduled before. */
    public synchronized void scheduleSync(long delayMs) {
        if (pendingSync != null) {
            pendingSync.cancel();
        }
        pendingSync = new TimerTask() {
            @Override
            public void run() {
                sync((Observer) null);
            }
        };
        FlipboardManager.instance.timer.schedule(pendingSync, delayMs);
    }

    /** Whether the user's data is old enough to be fetched again. */
    public boolean needsRefresh() {
        return hasUid() && System.currentTimeMillis() - lastRefresh > REFRESH_MS;
    }

    /** Fetches the user's data from the backend again. */
    public void refresh() {
        sync((Observer) null);
    }

    /** Another account signed in to the service: the user's data is fetched again. */
    public void refreshService(String service) {
        refresh();
    }

    /** The observer hears SYNC_SUCCEEDED or SYNC_FAILED, as the user's observers do. */
    public void sync(Observer observer) {
        sync(observer, null);
    }

    /** The observer gets the accounts after the sync. */
    public void sync(Flap$TypedResultObserver<List<Account>> observer) {
        sync(null, observer);
    }

    /**
     * Sends the sections when local changes wait, and takes the backend's accounts, magazines and
     * sections (the sections only when no newer local change waits).
     */
    private void sync(final Observer observer, final Flap$TypedResultObserver<List<Account>> accountsObserver) {
        final TimerTask sent = pendingSync;
        List<FeedSection> metas = new ArrayList<>();
        for (Section section : sections) {
            metas.add(section.meta);
        }
        String[] form = sent == null ? new String[]{"userid", uid} : new String[]{"userid", uid, "sections", JsonSerializationWrapper.toJson(metas)};
        Flap.post("/v1/flipboard/sync", UserInfo.class, new Flap$TypedResultObserver<UserInfo>() {
            @Override
            public void notifySuccess(UserInfo info) {
                setServices(info.myServices, info.myReadLaterServices);
                setMagazines(info.magazines);
                synchronized (User.this) {
                    if (pendingSync == sent) {
                        pendingSync = null;
                        List<Section> synced = new ArrayList<>();
                        for (FeedSection meta : info.sections) {
                            synced.add(new Section(meta));
                        }
                        sections = new CopyOnWriteArrayList<>(synced);
                    }
                }
                notifyObservers(User$Message.SECTIONS_CHANGED, null);
                lastRefresh = System.currentTimeMillis();
                save();
                synced(User$Message.SYNC_SUCCEEDED, observer);
                if (accountsObserver != null) {
                    accountsObserver.notifySuccess(new ArrayList<>(accounts.values()));
                }
            }

            @Override
            public void notifyFailure(String message) {
                synced(User$Message.SYNC_FAILED, observer);
                if (accountsObserver != null) {
                    accountsObserver.notifyFailure(message);
                }
            }
        }, form);
    }

    private void synced(User$Message message, Observer observer) {
        notifyObservers(message, null);
        if (observer != null) {
            observer.onNotify(this, message, null);
        }
    }

    /** Saves the user to the user database, on the manager's thread. */
    void save() {
        FlipboardManager.instance.handler.post(new FlipboardManager$24(FlipboardManager.instance, this));
    }
}
