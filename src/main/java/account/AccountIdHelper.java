package account;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/** The account id handed to the store with each purchase: one random id per install. */
public final class AccountIdHelper {
    private static final String PREFS = "account_id";
    private static final String KEY = "id";

    private AccountIdHelper() {
    }

    /**
     * Synchronized so two first calls cannot each make and store a different id.
     */
    public static synchronized String getAccountId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            // apply() writes in the background, and later reads in this process already return the
            // stored id.
            prefs.edit().putString(KEY, id).apply();
        }
        return id;
    }
}
