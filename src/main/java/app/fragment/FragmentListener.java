package app.fragment;

/**
 * The host's hooks for the tuner page; the host overrides the ones it needs.
 */
public class FragmentListener {
    /**
     * Both hooks do nothing until the host overrides them.
     */
    public void onEvent(String event, String params) {
    }

    public void onReset() {
    }
}
