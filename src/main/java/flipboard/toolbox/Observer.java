package flipboard.toolbox;

/**
 * Receives the notifications of an {@link Observable}.
 */
public interface Observer<E, M, A> {
    void onNotify(E source, M message, A arg);
}
