package flipboard.toolbox;

/**
 * Base class that can be attached to as an Observable, reports changes to
 * Observers.
 */
public class Observable<E, M, A> {

    public static final Object[] EMPTY_OBSERVERS = new Object[0];
    
    public Object[] observers;

    /**
     * Base Observable class
     */
    public Observable() {
        observers = EMPTY_OBSERVERS;
    }

    /**
     * Call to notify observers that the object has been altered.
     *
     * @param message the message to give the observers
     */
    public final void notifyObservers(M message, A arg) {
        final Object[] list = observers;

        for (int i = 0; i < list.length; i++) {
            @SuppressWarnings(value = "unchecked")
            final Observer<E, M, A> observer = (Observer) list[i];

            if (observer != null) {
                observer.onNotify(self(), message, arg);
            }
        }
    }

    /**
     * The top level instance that should be the sender of notifications.
     * <p>
     * The default implementation merely returns "this"
     *
     * @return The outer "this"
     */
    @SuppressWarnings(value = "unchecked")
    public E self() {
        return (E) this;
    }

    /**
     * Add an observer to the list of observers to inform of changes to this
     * object.  If you add the same observer twice, it will be notified twice.
     *
     * @param observer the observer to add
     */
    public final synchronized void addObserver(Observer<E, M, A> observer) {
        if (observer == null) {
            throw new NullPointerException("null observer");
        }

        Object[] tmp = new Object[observers.length + 1];
        System.arraycopy(observers, 0, tmp, 0, observers.length);
        tmp[tmp.length - 1] = observer;
        observers = tmp;
    }

    /**
     * Remove an observer from the list of observers to inform of changes to
     * this object.  Removes the observer entirely even if it was inserted
     * multiple times.
     *
     * @param observer The observer to remove.
     */
    public final synchronized void removeObserver(Observer<E, M, A> observer) {
        if (observer == null) {
            throw new NullPointerException("null observer");
        }

        int i = observers.length;

        while (--i >= 0) {
            if (observers[i] == observer) {
                Object[] tmp;
                if (observers.length == 1) {
                    tmp = EMPTY_OBSERVERS;
                } else {
                    tmp = new Object[observers.length - 1];
                    System.arraycopy(observers, 0, tmp, 0, i);
                    if (i + 1 < observers.length) {
                        System
                                .arraycopy(observers, i + 1, tmp, i, observers.length
                                        - (i + 1));
                    }
                }
                observers = tmp;
            }
        }
    }

    public final boolean hasObservers() {
        return observers.length > 0;
    }
}
