package locale;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * Gives a screen's context the app's language (the device default locale).
 */
public class LocaleWrapper {

    /**
     * Copies the configuration so the base context's own one is left unchanged, then returns a new
     * context built from the copy.
     */
    public static Context wrap(Context base) {
        Configuration config = new Configuration(base.getResources().getConfiguration());
        config.setLocale(Locale.getDefault());
        return base.createConfigurationContext(config);
    }
}
