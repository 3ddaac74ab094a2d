/* Stand-in for the Xiaomi billing SDK (not served by any registry); see manager.BillingManager. */
package support;

import android.view.View;

import com.xiaomi.billingclient.ui.ClientExtraWebActivity;

/** The web screen's back arrow. */
public class BackClickListener implements View.OnClickListener {
    private final ClientExtraWebActivity activity;

    public BackClickListener(ClientExtraWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.handleGoBack();
    }
}
