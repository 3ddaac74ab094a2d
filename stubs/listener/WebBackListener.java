/* Stand-in for the Xiaomi billing SDK (not served by any registry); see manager.BillingManager. */
package listener;

import android.app.Activity;
import android.view.View;

/** The floating web screen's back arrow: closes the screen. */
public class WebBackListener implements View.OnClickListener {
    private final Activity activity;

    public WebBackListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
