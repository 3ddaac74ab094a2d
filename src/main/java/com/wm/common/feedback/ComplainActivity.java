/*
 * Complaint form screen that shows the app name and themes the submit button. After submission
 * passes the network check, it swaps the form for a success panel. The same submit button then
 * closes the screen, because onClick decides by whether the form layout is still visible.
 */
package com.wm.common.feedback;

import config.AppConfig;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.wm.common.AppResources;

import app.util.ToastUtil;
import com.blankj.utilcode.util.NetworkUtils;

public class ComplainActivity extends AppCompatActivity implements View.OnClickListener {

    private EditText phoneInput, detailsInput;
    private LinearLayout complainLayout, successLayout;
    private Button commitButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.layout.wm_activity_complain);

        TextView appNameView = (TextView) findViewById(AppResources.id.tv_app_name);
        detailsInput = (EditText) findViewById(AppResources.id.et_complain_details);
        phoneInput = (EditText) findViewById(AppResources.id.et_phone);
        complainLayout = (LinearLayout) findViewById(AppResources.id.layout_complain);
        successLayout = (LinearLayout) findViewById(AppResources.id.layout_success);
        commitButton = (Button) findViewById(AppResources.id.btn_commit);

        // Both the close icon and the submit button route to onClick, which tells them apart by
        // view id.
        findViewById(AppResources.id.iv_close).setOnClickListener(this);
        commitButton.setOnClickListener(this);

        appNameView.setText(AppConfig.getInstance().getAppName());
        //设置提交按钮背景
        switch (AppConfig.getInstance().getThemeType() ) {
            // Theme types 1 to 4 each pick a coloured background, and type 4 also switches the
            // text to black; any other value keeps the layout's own background.
            case 1:
                commitButton.setBackgroundResource(AppResources.drawable.wm_bg_green_28f_radius_8);
                break;
            case 2:
                commitButton.setBackgroundResource(AppResources.drawable.wm_bg_orange_28f_radius_8);
                break;
            case 3:
                commitButton.setBackgroundResource(AppResources.drawable.wm_bg_purple_28f_radius_8);
                break;
            case 4:
                commitButton.setBackgroundResource(AppResources.drawable.wm_bg_yellow_28f_radius_8);
                commitButton.setTextColor(getResources().getColor(AppResources.color.black));
                break;
            default:
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == AppResources.id.iv_close) {
            finish();
        } else if (v.getId() == AppResources.id.btn_commit) {
            // After a successful submit the form is GONE, so a second tap finishes the activity
            // instead of submitting again.
            if(complainLayout.getVisibility() == View.VISIBLE) {
                submitFeedback();
            } else {
                finish();
            }
        }
    }


    /**
     * Nothing is sent from the inputs; only network availability is checked before the success
     * message and page are shown.
     */
    private void submitFeedback() {
        // 检查网络是否可用
        if (!NetworkUtils.isConnected()) {
            // 网络不可用时显示Toast
            ToastUtil.showToast(getString(AppResources.string.wm_internet_connection_unavailable));
            // Returning here keeps the form visible, so the user can try again once connected.
            return;
        }
        // On success only a toast is shown and the panels swap; the input fields keep their text.
        ToastUtil.showToast(getString(AppResources.string.wm_feedback_success));
        complainLayout.setVisibility(View.GONE);
        successLayout.setVisibility(View.VISIBLE);
    }
}
