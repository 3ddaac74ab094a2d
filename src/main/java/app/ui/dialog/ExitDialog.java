/*
 * Shows a cancelable exit confirmation built from the dialog_exit_app layout; the cancel button
 * only dismisses it, while the exit button dismisses it and then runs the action given to the
 * constructor.
 */
package app.ui.dialog;

import android.content.Context;
import android.os.Bundle;

import com.example.liusheng.metronome.AppResources;

import a2.BaseDialog;

/**
 * Asks before leaving the app; confirming runs the exit action, cancelling just closes.
 */
public class ExitDialog extends BaseDialog {
    /**
     * Runs only from the exit button, never on cancel or back.
     */
    private final Runnable onExit;

    public ExitDialog(Context context, Runnable onExit) {
        super(context);
        this.onExit = onExit;
        // The back key closes the dialog without running onExit.
        setCancelable(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.layout.dialog_exit_app);
        findViewById(AppResources.id.cancel_btn).setOnClickListener(v -> dismiss());
        findViewById(AppResources.id.exitBtn).setOnClickListener(v -> {
            // Dismissed before onExit runs, so the dialog is already closing when the exit action
            // starts.
            dismiss();
            onExit.run();
        });
    }
}
