/*
 * Tests Observable's observer list with lambda observers that record each notification as
 * "name:sameSource:message:arg" in heard, then compare those strings with the expected order.
 * JUnit builds a new instance for each test, so every test starts with a fresh observable and an
 * empty heard.
 */
package flipboard.toolbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class ObservableTest {
    private final Observable<Observable<?, ?, ?>, String, Integer> observable = new Observable<>();
    private final List<String> heard = new ArrayList<>();

    private Observer<Observable<?, ?, ?>, String, Integer> observer(String name) {
        // The middle part checks that the observable passes itself as the source; for example, a
        // told "changed", 7 records "a:true:changed:7".
        return (source, message, arg) -> heard.add(name + ":" + (source == observable) + ":" + message + ":" + arg);
    }

    @Test
    public void observersAreToldInOrderAndTwiceWhenAddedTwice() {
        Observer<Observable<?, ?, ?>, String, Integer> a = observer("a");
        observable.addObserver(a);
        observable.addObserver(observer("b"));
        observable.addObserver(a);
        observable.notifyObservers("changed", 7);
        assertEquals(List.of("a:true:changed:7", "b:true:changed:7", "a:true:changed:7"), heard);

        // a was added twice, yet after one removal only b is heard, so removal drops both of a's
        // entries.
        observable.removeObserver(a);
        heard.clear();
        observable.notifyObservers("again", 8);
        assertEquals(List.of("b:true:again:8"), heard);
    }

    @Test
    public void removingEveryObserverLeavesNone() {
        Observer<Observable<?, ?, ?>, String, Integer> a = observer("a");
        observable.addObserver(a);
        observable.removeObserver(a);
        assertFalse(observable.hasObservers());
    }

    /**
     * addObserver must reject null with a NullPointerException rather than store it.
     */
    @Test(expected = NullPointerException.class)
    public void nullObserverIsRefused() {
        observable.addObserver(null);
    }
}
