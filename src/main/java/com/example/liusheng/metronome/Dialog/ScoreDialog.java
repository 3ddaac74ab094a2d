/*
 * A full-screen dialog with two buttons, each forwarding to one method of ScoreDialogInterface.
 * The layout is built in onCreate, which runs when the dialog is first shown. The callback is
 * looked up at click time, so it may be set before or after the dialog is shown.
 */
package com.example.liusheng.metronome.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.example.liusheng.metronome.R;

public class ScoreDialog extends Dialog {

    private Context mContext;
    private Button haoping;
    private Button chaping;
    private ScoreDialogInterface scoreDialogInterface;
    public void setScoreDialogInterface(ScoreDialogInterface scoreDialogInterface){
        this.scoreDialogInterface = scoreDialogInterface;
    }
    public ScoreDialog(Context context) {
        super(context);
        mContext = context;
    }

    public ScoreDialog(Context context, int theme) {
        super(context, theme);
        this.mContext = context;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fullscreen flag goes on the window before init sets the content, and only on API 19
        // and above.
        applyCompat();
        init();
    }
    private void init(){
        // Inflated with a null parent, so the layout's root parameters are not applied when it is
        // inflated.
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_score,null);
        setContentView(view);
        haoping = (Button)findViewById(R.id.button_haoping);
        chaping = (Button)findViewById(R.id.button_chaping);
        haoping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A click with no callback set does nothing.
                if (scoreDialogInterface !=null){
                    scoreDialogInterface.haopingClick();
                }
            }
        });
        chaping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (scoreDialogInterface != null){
                    scoreDialogInterface.chapingClick();
                }
            }
        });
    }
    private void applyCompat(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * Receives the two button clicks: haopingClick for button_haoping and chapingClick for
     * button_chaping.
     */
    public interface ScoreDialogInterface{
        void haopingClick();
        void chapingClick();
    }
}
