package provider;

/**
 * A screen that is handed its configuration by its host.
 */
public interface ConfigHolder {
    /**
     * Returns a plain Object, so callers cast it to the type they expect.
     */
    Object getConfig();
}
