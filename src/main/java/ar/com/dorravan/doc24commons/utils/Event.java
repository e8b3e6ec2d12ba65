package ar.com.dorravan.doc24commons.utils;

/**
 * One-shot wrapper for LiveData values such as errors and results: the content is handed out
 * once, so an observer that subscribes again does not act on it a second time.
 *
 * Kept in Java: Kotlin callers read it both as the property contentIfNotHandled and as the
 * method getContentIfNotHandled().
 */
public class Event<T> {
    private final T content;
    private boolean hasBeenHandled = false;

    public Event(T content) {
        this.content = content;
    }

    /**
     * Returns the content the first time, and null on every later call.
     */
    public T getContentIfNotHandled() {
        if (hasBeenHandled) {
            return null;
        }
        hasBeenHandled = true;
        return content;
    }
}
