/*
 * Callback that supplies its context and is resumed with a result.
 */
package app.callback;

public interface Continuation {
    CallbackContext getContext();

    void resumeWith(Object result);
}
