/*
 * Builds a dialog with no title from a fixed layout, sized 300 by 400 dp and centered by hand. Its
 * two buttons forward clicks to listeners supplied to the Builder. The Builder stores both
 * listeners, and create inflates the view, sizes and positions the window, and wires the buttons
 * to them. Dismissal is not done by the dialog itself; it is up to the listeners, which receive
 * the dialog.
 */
package com.example.liusheng.metronome.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.example.liusheng.metronome.R;
import com.example.liusheng.metronome.Tool.DpUtil;

public class VipDialog extends Dialog {

    public VipDialog(Context context) {
        super(context);
    }

    public VipDialog(Context context, int theme) {
        super(context, theme);
    }
    protected VipDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public static class Builder {
        private Context context;
        private android.content.DialogInterface.OnClickListener negativeListener;
        private android.content.DialogInterface.OnClickListener positiveListener;
        /**
         * Kept on the Builder and reassigned by each create call.
         */
        private Button btn_negative_custom_dialog, btn_positive_custom_dialog;

        public Builder(Context context){
            this.context=context;

        }

        public Builder setNegativeButton(String negative_text, android.content.DialogInterface.OnClickListener negativeListener){
            this.negativeListener=negativeListener;
            return this;
        }

        public Builder setPositionButton(String positive_text, android.content.DialogInterface.OnClickListener positiveListener){
            this.positiveListener=positiveListener;
            return this;
        }
        /**
         * Both listeners must be set before a button is clicked, because the click handlers call
         * them without a null check.
         */
        public VipDialog create(){
            final VipDialog dialog=new VipDialog(context);
            View view=LayoutInflater.from(context).inflate(R.layout.dialog_vip,null);
            // Must precede setContentView, since Android rejects window feature requests once
            // content has been set.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            dialog.setContentView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

            Display display = wm.getDefaultDisplay();

            int width = display.getWidth();
            int height = display.getHeight();
            Window dialogWindow = dialog.getWindow();

            WindowManager.LayoutParams lp = dialogWindow.getAttributes();

            // Top-left gravity makes lp.x and lp.y offsets from the screen's top-left corner, so
            // half the screen minus half the dialog centers it. For example, a 1920-pixel-tall
            // screen and a 1200-pixel dialog give y = 960 − 600 = 360.
            dialogWindow.setGravity(Gravity.LEFT | Gravity.TOP);
            int Dwidth = DpUtil.dip2px(context,300);
            int Dheight = DpUtil.dip2px(context, 400);


            lp.x = width / 2 - Dwidth / 2;
            lp.y = height / 2 - Dheight / 2;
            lp.width = Dwidth;
            lp.height = Dheight;

            dialogWindow.setAttributes(lp);
            // The vip_set button reports BUTTON_NEGATIVE and the vipnav_set button reports
            // BUTTON_POSITIVE, each passing the dialog being built.
            btn_negative_custom_dialog = (Button)(view).findViewById(R.id.vip_set);
            btn_positive_custom_dialog = (Button)(view).findViewById(R.id.vipnav_set);
            btn_negative_custom_dialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    negativeListener.onClick(dialog,DialogInterface.BUTTON_NEGATIVE);

                }
            });
            btn_positive_custom_dialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                  positiveListener.onClick(dialog,DialogInterface.BUTTON_POSITIVE);
                }
            });
            return dialog;

        }
    }
}
