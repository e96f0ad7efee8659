package flipboard.util;

import rx.Observer;

/**
 * An rx Observer that ignores what it is not made for: a subclass overrides the calls it needs.
 * An error is logged.
 */
public class ObserverAdapter<T> implements Observer<T> {
    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        Log.main.warning("%-E", e);
    }

    @Override
    public void onNext(T value) {
    }
}
