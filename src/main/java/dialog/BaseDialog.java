package dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;

/** A plain dialog without a title bar; subclasses set their content in onCreate. */
public class BaseDialog extends Dialog {
    public BaseDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, so subclasses call super.onCreate
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }
}
