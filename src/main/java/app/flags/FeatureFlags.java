package app.flags;

/**
 * Build switches. enabled marks the build that reports purchase amounts in whole yuan.
 */
public class FeatureFlags {
    /**
     * A compile-time constant, so code guarded by it is decided at build time.
     */
    public static final boolean enabled = false;
}
