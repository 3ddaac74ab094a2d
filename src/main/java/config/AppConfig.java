/*
 * Keeps one app-wide configuration as a static singleton. The Builder fills a fresh AppConfig with
 * the application context, debug flag, name, channel and legal links. build() then publishes it as
 * the instance, and until that runs getInstance() returns null. Readers such as SettingsStore
 * therefore need the Application to have built it first. refresh() adds the app version and the
 * channel to the extra-parameters map, which callers share by reference. The product list is not
 * stored; each call asks ProductCatalog again with the stored context.
 */
package config;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import app.util.ProductCatalog;

import com.velrania.pay.base.product.IAPProduct;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app-wide configuration, built once by the Application and read by the shared screens.
 */
public class AppConfig {
    /**
     * Set only by Builder.build(). A later build replaces it, while references taken earlier keep
     * the old object.
     */
    private static AppConfig instance;

    private Context context;
    private boolean debug;
    private String appName;
    private String channel;
    private int themeType;
    private double reportThreshold;
    private String privacyUrl;
    private String termsUrl;
    private String serviceEmail;
    private final List<String> benefits = new ArrayList<>();
    private final Map<String, Object> extraParams = new HashMap<>();
    private final SplashConfig splashConfig = new SplashConfig();

    public static AppConfig getInstance() {
        return instance;
    }

    public static Builder builder() {
        return new Builder();
    }

    /** Fills the version parameters sent with every event; runs once the privacy terms are agreed. */
    public void refresh() {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // If the package lookup throws, the version key is either left absent or keeps its
            // earlier value, and the channel below is still put.
            extraParams.put("app_version", info.versionName);
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        // Stored as given, so a null channel puts a null value under this key.
        extraParams.put("channel", channel);
    }

    public Context getContext() {
        return context;
    }

    public boolean isDebug() {
        return debug;
    }

    public String getAppName() {
        return appName;
    }

    public String getChannel() {
        return channel;
    }

    public int getThemeType() {
        return themeType;
    }

    public double getReportThreshold() {
        return reportThreshold;
    }

    /**
     * Returns the live map, not a copy, so a change made by one caller is seen by every reader.
     */
    public Map<String, Object> getExtraParams() {
        return extraParams;
    }

    public SplashConfig getSplashConfig() {
        return splashConfig;
    }

    public String getPrivacyUrl() {
        return privacyUrl;
    }

    public String getTermsUrl() {
        return termsUrl;
    }

    public String getServiceEmail() {
        return serviceEmail;
    }

    public List<String> getBenefits() {
        return benefits;
    }

    /** The products the VIP page sells: the app's catalogue. */
    @SuppressWarnings("unchecked")
    public List<IAPProduct> getProductIds() {
        // Needs the context set through the Builder; the catalogue is fetched anew on each call
        // rather than cached here.
        return ProductCatalog.getInstance().getProducts(context);
    }

    /** Resource ids the splash screen stores for later screens. */
    public static class SplashConfig {
        public int iconResId;
        public int placeholderResId;
    }

    public static class Builder {
        private final AppConfig config = new AppConfig();

        public Builder context(Context context) {
            // Keeps the application context instead of the one passed in, so a screen handed to
            // the Builder is not held by the singleton.
            config.context = context.getApplicationContext();
            return this;
        }

        public Builder debug(boolean debug) {
            config.debug = debug;
            return this;
        }

        public Builder appName(String appName) {
            config.appName = appName;
            return this;
        }

        public Builder channel(String channel) {
            config.channel = channel;
            return this;
        }

        public Builder privacyUrl(String privacyUrl) {
            config.privacyUrl = privacyUrl;
            return this;
        }

        public Builder termsUrl(String termsUrl) {
            config.termsUrl = termsUrl;
            return this;
        }

        public AppConfig build() {
            // Publishing here rather than in the constructor keeps getInstance() null until the
            // chain finishes. Calling build twice on one Builder publishes the same object again.
            instance = config;
            return config;
        }
    }
}
