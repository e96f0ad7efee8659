/*
 * Checks that the preference fragment's lifecycle stream gives a subscriber that joined before the
 * fragment was attached every step in order. A subscriber that joins after the fragment was
 * resumed with its activity first gets only the most recent step, then each later one.
 */
package flipboard.activities;

import static org.junit.Assert.assertEquals;

import flipboard.AppTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import rx.android.lifecycle.LifecycleEvent;

@RunWith(AppTestRunner.class)
public class FLBasePreferenceFragmentTest {
    @Test
    public void lifecycleHandsOnTheStepsInOrderAndTheLatestFirstToALateSubscriber() {
        ActivityController<FlipboardActivity> screen = Robolectric.buildActivity(FlipboardActivity.class).setup();
        FLBasePreferenceFragment fragment = new FLBasePreferenceFragment();
        List<LifecycleEvent> events = new ArrayList<>();
        List<LifecycleEvent> late = new ArrayList<>();
        // Subscribing before the add means this list must end up equal to all LifecycleEvent
        // constants, in declaration order.
        fragment.lifecycle().subscribe(events::add);
        screen.get().getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        fragment.lifecycle().subscribe(late::add);
        screen.pause().stop().destroy();
        assertEquals(Arrays.asList(LifecycleEvent.values()), events);
        assertEquals(events.subList(4, 10), late); // RESUME, the latest, then the steps down
    }
}
