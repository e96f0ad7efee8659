package flipboard.gui;

import flipboard.service.FlipboardManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Work that ends with a value or fails. Each listener hears of the end once, on the main thread,
 * also when it is added after the end.
 */
public class FutureTask<T, V> {
    public interface Listener<T, V> {
        /** The task ended with the value. */
        void onSuccess(FutureTask<T, V> task, V value);

        /** The task failed. */
        void onFailure(FutureTask<T, V> task, V value);
    }

    private final List<Listener<T, V>> listeners = new ArrayList<>();
    private boolean done;
    private V value;

    public synchronized void addListener(Listener<T, V> listener) {
        if (done) {
            tell(listener);
        } else {
            listeners.add(listener);
        }
    }

    /** Ends the task with the value; null: it failed. */
    protected synchronized void finish(V value) {
        this.value = value;
        done = true;
        for (Listener<T, V> listener : listeners) {
            tell(listener);
        }
        listeners.clear();
    }

    private void tell(final Listener<T, V> listener) {
        FlipboardManager.instance.postOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (value == null) {
                    listener.onFailure(FutureTask.this, null);
                } else {
                    listener.onSuccess(FutureTask.this, value);
                }
            }
        });
    }
}
