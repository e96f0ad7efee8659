/*
 * Middle step of uploadSavedEvents: encodes the list loaded by UsageManager$6 into a Pair of those
 * events and the deflated request body.
 */
package flipboard.toolbox.usage;

import java.util.List;

import rx.functions.Func1;

public class UsageManager$5 implements Func1 {
    final UsageManager usageManager;

    public UsageManager$5(UsageManager usageManager) {
        this.usageManager = usageManager;
    }

    @Override
    public Object call(Object events) {
        return this.usageManager.encodeEvents((List) events);
    }
}
