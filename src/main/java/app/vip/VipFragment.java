/*
 * Provides the concrete VIP fragment, whose create factory keeps the config returned by getConfig
 * and stores the source path for the base class.
 */
package app.vip;

import config.AppConfig;

public class VipFragment extends BaseVipFragment {
    private AppConfig config;

    public static VipFragment create(AppConfig config, String pathSource) {
        VipFragment fragment = new VipFragment();
        fragment.setConfig(config);
        fragment.setPathSource(pathSource);
        return fragment;
    }

    @Override
    public AppConfig getConfig() {
        return config;
    }

    public void setConfig(AppConfig config) {
        this.config = config;
    }

    public void setPathSource(String pathSource) {
        // Writes the shared static field, so the most recently created fragment's source becomes
        // the default for every instance.
        BaseVipFragment.pathSource = pathSource;
    }
}
