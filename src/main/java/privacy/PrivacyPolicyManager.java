/*
 * Keeps one lazily created manager, built under a class lock with a double check. Its
 * disagreePrivacyPolicy stores false under the privacy agreement key.
 */
package privacy;

import util.PrefStore;

public class PrivacyPolicyManager {
    public static PrivacyPolicyManager getInstance() {
        if (sPrivacyPolicyManager==null){
            synchronized (PrivacyPolicyManager.class){
                if (sPrivacyPolicyManager == null) {
                    sPrivacyPolicyManager = new PrivacyPolicyManager();
                }
            }
        }
        return sPrivacyPolicyManager;
    }

    private static PrivacyPolicyManager sPrivacyPolicyManager;

    public void disagreePrivacyPolicy() {
        PrefStore.putBoolean("isPrivacyPolicyAgree", false);
    }
}
