/*
 * Collects four tempo-ramp values. Each minus or plus tap moves its row by one, clamped to that
 * row's own range. The texts and the Speed up / Slow down label are redrawn after every change.
 * Start passes the current values with the callback and then closes the dialog; cancel only closes
 * it.
 */
package dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.TextView;

import app.binding.LannonexAutoRateDialogBinding;
import autorate.AutoRateController;

/**
 * Sets up the lannonex tempo ramp: start bpm, target bpm, bpm per step and seconds per step, each
 * with its minus/plus buttons; start hands them to AutoRateController.
 */
public class AutoRateDialog extends BaseDialog {
    /**
     * MIN, MAX and values share a row index: 0 start bpm, 1 target bpm, 2 bpm per step, 3 seconds
     * per step. For example, the start bpm may range over 20..400 and the step size over 1..50.
     */
    private static final int[] MIN = {20, 20, 1, 1};
    private static final int[] MAX = {400, 400, 50, 60};
    /**
     * Held per dialog instance, so every new dialog starts again at 60, 120, 5 and 10.
     */
    private final int[] values = {60, 120, 5, 10};
    private final AutoRateController.AutoRateCallback callback;
    private LannonexAutoRateDialogBinding binding;

    public AutoRateDialog(Context context, AutoRateController.AutoRateCallback callback) {
        super(context);
        this.callback = callback;
    }

    public static AutoRateDialog show(Context context, AutoRateController.AutoRateCallback callback) {
        AutoRateDialog dialog = new AutoRateDialog(context, callback);
        dialog.show();
        return dialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = LannonexAutoRateDialogBinding.inflate(LayoutInflater.from(getContext()), null, false);
        setContentView(binding.getRoot());
        TextView[] texts = {binding.centerTime1Text, binding.centerTime2Text, binding.centerTime3Text, binding.centerTime4Text};
        android.view.View[] minus = {binding.decreaseButton1, binding.decreaseButton2, binding.decreaseButton3, binding.decreaseButton4};
        android.view.View[] plus = {binding.addButton1, binding.addButton2, binding.addButton3, binding.addButton4};
        for (int i = 0; i < values.length; i++) {
            // Copied into a final local because the lambdas need a fixed row, not the loop
            // variable that keeps changing.
            final int row = i;
            minus[i].setOnClickListener(v -> change(row, -1, texts));
            plus[i].setOnClickListener(v -> change(row, 1, texts));
        }
        // Fills the texts before any tap so the default values show at once.
        refresh(texts);
        binding.cancelButton.setOnClickListener(v -> dismiss());
        binding.startButton.setOnClickListener(v -> {
            AutoRateController.getInstance().start(values[0], values[1], values[2], values[3], callback);
            dismiss();
        });
    }

    private void change(int row, int delta, TextView[] texts) {
        // Clamps after adding: at 400 a plus tap gives min(400, 401) = 400, and at 20 a minus tap
        // gives max(20, 19) = 20.
        values[row] = Math.max(MIN[row], Math.min(MAX[row], values[row] + delta));
        refresh(texts);
    }

    private void refresh(TextView[] texts) {
        for (int i = 0; i < values.length; i++) {
            texts[i].setText(String.valueOf(values[i]));
        }
        // Equal start and target, such as 120 and 120, count as Speed up.
        binding.maxOrMinText.setText(values[1] >= values[0] ? "Speed up" : "Slow down");
    }
}
