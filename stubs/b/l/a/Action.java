package b.l.a;

/**
 * Stand-in for the outside permission library's result callback (no registry serves the library).
 */
public interface Action<T> {
    void onAction(T data);
}
