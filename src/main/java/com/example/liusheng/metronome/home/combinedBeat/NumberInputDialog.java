/*
 * Shows a keypad dialog for entering a BPM value and reports an accepted value through
 * OnBpmSetListener. showWithBpm stores the starting value before show(), and the show listener
 * displays it and wires fresh digit, clean, save and close listeners. All of these listeners share
 * one StringBuffer that is created on each showing, so every showing starts with empty input;
 * SaveClickListener checks the result against minBpm and maxBpm.
 */
package com.example.liusheng.metronome.home.combinedBeat;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.example.liusheng.metronome.AppResources;

import dialog.BaseDialog;

public class NumberInputDialog extends BaseDialog {
    /**
     * Value displayed when the dialog opens and the last value parsed by save; it is 400 until
     * showWithBpm sets it.
     */
    int bpm = 400;
    public OnBpmSetListener listener;
    /**
     * Assigned in the show listener, so the keypad listeners can only use it once the dialog has
     * been shown.
     */
    TextView numberView;
    int minBpm;
    int maxBpm;
    private Context context;
    private TextView limitView;

    public NumberInputDialog(Context context, OnBpmSetListener listener) {
        // Default range is 20 to 400 inclusive.
        this(context, 20, 400, listener);
    }

    public NumberInputDialog(Context context,
                             int minBpm, int maxBpm,
                             OnBpmSetListener listener) {
        super(context);
        this.context = context;
        this.minBpm = minBpm;
        this.maxBpm = maxBpm;
        this.listener = listener;
    }

    public void showWithBpm(int bpm) {
        this.bpm = bpm;
        show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.layout.dialog_num_input);

        setOnShowListener((dialog1 ->
        {
            numberView = findViewById(AppResources.id.tv_num_res);
            limitView = findViewById(AppResources.id.tv_limit_bpm);
            numberView.setText(String.valueOf(bpm));
            // The limit text is replaced only when both bounds differ from the 20 and 400
            // defaults; a range such as 20 to 300 keeps the layout's own text.
            if (minBpm != 20 && maxBpm != 400) {
                limitView.setText("请输入");
            }

            // A new buffer is made on every show, so input typed during an earlier showing is
            // dropped, and the listeners below are rebuilt to point at it; inside this lambda,
            // this is the dialog itself.
            final StringBuffer buffer = new StringBuffer();
            findViewById(AppResources.id.btn_close).setOnClickListener(new CloseClickListener(this));

            findViewById(AppResources.id.tv_num_one).setOnClickListener(new DigitOneClickListener(this, buffer));

            findViewById(AppResources.id.tv_num_two).setOnClickListener(new DigitTwoClickListener(this, buffer));

            findViewById(AppResources.id.tv_num_three).setOnClickListener(new DigitThreeClickListener(this, buffer));

            findViewById(AppResources.id.tv_num_four).setOnClickListener(new DigitFourClickListener(this, buffer));

            findViewById(AppResources.id.tv_num_five).setOnClickListener(new DigitFiveClickListener(this, buffer));

            findViewById(AppResources.id.tv_num_six).setOnClickListener(new DigitSixClickListener(this, buffer));

            findViewById(AppResources.id.tv_num_seven).setOnClickListener(new DigitSevenClickListener(this, buffer));

            findViewById(AppResources.id.tv_num_eight).setOnClickListener(new DigitEightClickListener(this, buffer));

            findViewById(AppResources.id.tv_num_nine).setOnClickListener(new DigitNineClickListener(this, buffer));

            findViewById(AppResources.id.tv_num_zero).setOnClickListener(new DigitZeroClickListener(this, buffer));

            findViewById(AppResources.id.tv_num_save).setOnClickListener(new SaveClickListener(this, buffer));

            findViewById(AppResources.id.tv_num_clean).setOnClickListener(new CleanClickListener(this,buffer));
        }));
    }


    public interface OnBpmSetListener {
        void onBpmSet(int bpm);
    }

}
