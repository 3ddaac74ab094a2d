package app.common;

/**
 * The two answers of a message dialog.
 */
public abstract class DialogCallback {
    /**
     * Empty, so Cancel does nothing unless a subclass overrides it.
     */
    public void onCancel() {
    }

    public abstract void onConfirm();
}
