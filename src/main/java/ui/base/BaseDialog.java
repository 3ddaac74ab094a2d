/*
 * Each time the dialog starts, moves its window to the gravity that getGravity() returns, the
 * centre unless a subclass overrides it.
 */
package ui.base;

import android.view.Gravity;
import android.view.Window;

import androidx.fragment.app.DialogFragment;

/**
 * Dialog fragment whose window sits where getGravity() says.
 */
public class BaseDialog extends DialogFragment {

    protected int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    public void onStart() {
        super.onStart();
        // With no dialog or no window yet, the gravity step is skipped rather than failing.
        Window window = getDialog() != null ? getDialog().getWindow() : null;
        if (window != null) {
            window.setGravity(getGravity());
        }
    }
}
