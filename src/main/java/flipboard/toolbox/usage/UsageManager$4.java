/*
 * Last step of uploadSavedEvents: takes the events-and-body Pair built by UsageManager$5 and hands
 * both to uploadEvents.
 */
package flipboard.toolbox.usage;

import android.util.Pair;

import java.util.List;

import rx.functions.Action1;

public class UsageManager$4 implements Action1 {
    final UsageManager usageManager;

    public UsageManager$4(UsageManager usageManager) {
        this.usageManager = usageManager;
    }

    @Override
    public void call(Object eventsAndBody) {
        // Any other input type throws ClassCastException.
        Pair pair = (Pair) eventsAndBody;
        this.usageManager.uploadEvents((List) pair.first, (byte[]) pair.second);
    }
}
