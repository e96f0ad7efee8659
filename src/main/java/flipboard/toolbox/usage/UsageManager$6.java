/*
 * First step of uploadSavedEvents: ignores the incoming file and returns loadSavedEvents, which
 * reads the saved events file and then deletes it.
 */
package flipboard.toolbox.usage;

import rx.functions.Func1;

public class UsageManager$6 implements Func1 {
    final UsageManager usageManager;

    public UsageManager$6(UsageManager usageManager) {
        this.usageManager = usageManager;
    }

    @Override
    public Object call(Object eventsFile) {
        return this.usageManager.loadSavedEvents();
    }
}
