/* Stand-in for the Xiaomi billing SDK (not served by any registry); see manager.BillingManager. */
package support;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/** A message with two buttons, as set in its builder. */
public class CommonDialog {
    public static class Builder {
        public String message;
        public boolean cancelable;
        public String negativeText;
        public DialogInterface.OnClickListener negativeListener;
        public String positiveText;
        public DialogInterface.OnClickListener positiveListener;
    }

    private final Context context;
    public Builder builder;

    public CommonDialog(Context context) {
        this.context = context;
    }

    public void show() {
        new AlertDialog.Builder(context).setMessage(builder.message).setCancelable(builder.cancelable)
                .setNegativeButton(builder.negativeText, builder.negativeListener)
                .setPositiveButton(builder.positiveText, builder.positiveListener).show();
    }
}
