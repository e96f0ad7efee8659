package flipboard.toolbox;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Counts started activities and tells its observers, with the activity, when the app comes to the
 * foreground (the first start) and goes to the background (the last stop).
 */
public class AppStateHelper extends Observable<AppStateHelper, AppStateHelper$Message, Activity> implements Application.ActivityLifecycleCallbacks {
    private static AppStateHelper instance;
    private int startedActivities;

    public static AppStateHelper getInstance() {
        return instance;
    }

    /** Creates the app's helper, which the application's activity callbacks report to. */
    public static AppStateHelper create(Application application) {
        instance = new AppStateHelper();
        application.registerActivityLifecycleCallbacks(instance);
        return instance;
    }

    public boolean isInForeground() {
        return startedActivities > 0;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (startedActivities++ == 0) {
            notifyObservers(AppStateHelper$Message.FOREGROUNDED, activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (--startedActivities == 0) {
            notifyObservers(AppStateHelper$Message.BACKGROUNDED, activity);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
