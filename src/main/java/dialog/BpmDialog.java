/*
 * Reads a bpm from digit taps. Each digit appends to a buffer that is shown live, and clean
 * empties it. The select button and the save key both run the same range check. A value within
 * minBpm..maxBpm, inclusive, goes to the listener and closes the dialog. Any other value keeps the
 * dialog open with a toast naming the range.
 */
package dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;

import app.binding.LannonexBpmInputDialogBinding;

/**
 * Keypad for the lannonex tempo, like NumberInputDialog: digits (three at most) collect in a
 * buffer; save reports the value when it lies within min..max, else a toast names the range.
 */
public class BpmDialog extends BaseDialog {
    private final int minBpm;
    private final int maxBpm;
    private final OnBpmSelectedListener listener;
    /**
     * Holds only digits, three at most, so parseInt below never sees a sign or overflows; 999 is
     * the largest value it can give.
     */
    private final StringBuilder buffer = new StringBuilder();

    public BpmDialog(Context context, int minBpm, int maxBpm, OnBpmSelectedListener listener) {
        super(context);
        this.minBpm = minBpm;
        this.maxBpm = maxBpm;
        this.listener = listener;
    }

    public static BpmDialog show(Context context, int minBpm, int maxBpm, OnBpmSelectedListener listener) {
        BpmDialog dialog = new BpmDialog(context, minBpm, maxBpm, listener);
        dialog.show();
        return dialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LannonexBpmInputDialogBinding binding = LannonexBpmInputDialogBinding.inflate(LayoutInflater.from(getContext()), null, false);
        setContentView(binding.getRoot());
        binding.limitBpmText.setText("BPM  " + minBpm + "-" + maxBpm);
        TextView[] digits = {binding.numZeroText, binding.numOneText, binding.numTwoText, binding.numThreeText,
                binding.numFourText, binding.numFiveText, binding.numSixText, binding.numSevenText,
                binding.numEightText, binding.numNineText};
        for (int i = 0; i < digits.length; i++) {
            final int digit = i;
            digits[i].setOnClickListener(v -> {
                // A fourth digit is ignored, so tapping 1, 2, 0, 5 leaves 120.
                if (buffer.length() < 3) {
                    buffer.append(digit);
                    binding.numResText.setText(buffer);
                }
            });
        }
        binding.numCleanText.setOnClickListener(v -> {
            buffer.setLength(0);
            binding.numResText.setText("");
        });
        binding.closeButton.setOnClickListener(v -> dismiss());
        binding.selectButton.setOnClickListener(v -> save());
        binding.numSaveText.setOnClickListener(v -> save());
    }

    private void save() {
        // An empty buffer counts as 0, which passes only if minBpm is 0 or less. Leading zeros
        // parse away: 060 gives 60.
        int bpm = buffer.length() == 0 ? 0 : Integer.parseInt(buffer.toString());
        // Both bounds are inclusive: with 30..300, both 30 and 300 pass, while 301 shows the
        // toast.
        if (bpm >= minBpm && bpm <= maxBpm) {
            listener.onBpmSelected(bpm);
            dismiss();
        } else {
            // The dialog stays open and the buffer keeps its digits, so the user can clear them or
            // keep typing up to the three-digit limit.
            ToastUtils.showLong("BPM  " + minBpm + "-" + maxBpm);
        }
    }

    /**
     * Called once per successful save, before the dialog is dismissed.
     */
    public interface OnBpmSelectedListener {
        void onBpmSelected(int bpm);
    }
}
