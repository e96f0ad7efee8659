package flipboard.util;

/** Called with a value. */
public interface Callback<T> {
    void call(T value);
}
