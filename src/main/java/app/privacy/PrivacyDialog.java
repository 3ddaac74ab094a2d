/*
 * Shows a dialog with confirm and cancel buttons whose body text embeds two tappable phrases, the
 * terms of service and the privacy policy. onCreate inflates the layout, binds the views and then
 * builds the text. The link spans read the URL fields only when tapped, so setUrls may be called
 * any time before a tap. Either button routes to the subclass's onConfirm or onCancel and then
 * dismisses the dialog.
 */
package app.privacy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import a2.BaseDialog;
import com.wm.common.R;
import com.example.liusheng.metronome.appBase.FeedbackActivity;

public abstract class PrivacyDialog extends BaseDialog implements android.view.View.OnClickListener {
    private TextView okButton;
    private TextView cancelButton;
    private TextView titleView;
    private TextView contentView;
    /**
     * Used for string and color lookups and to start the link activity.
     */
    private Context context;

    // 链接地址
    private String termsUrl = "";   // 服务条例
    private String privacyUrl = ""; // 隐私政策

    public PrivacyDialog(Context context) {
        super(context);
        this.context = context;
    }

    // 绑定按钮+注册点击事件
    private void bindViews() {
        okButton = findViewById(R.id.common_btn_ok);
        cancelButton = findViewById(R.id.common_btn_cancel);
        titleView = findViewById(R.id.common_title);
        contentView = findViewById(R.id.common_content);

        // Both buttons share this dialog's onClick, which tells them apart by view id.
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

    }

    /**
     * 设置服务条例和隐私政策的地址
     * */
    public void setUrls(String termsUrl, String privacyUrl) {

        this.termsUrl = termsUrl;
        this.privacyUrl = privacyUrl;
    }

    // 构建内容文本
    private void buildContentText() {
        // 构建文本内容
        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        spannableString.append(context.getString(R.string.privacy_dialog_content_1));   // 弹窗内容第1部分

        // 第一个可点击部分：服务条例
        int tosStart = spannableString.length();
        // Offsets are taken from the builder length before and after each phrase, so each span
        // covers exactly the appended text; a 10-character first part and a 16-character phrase
        // give the range 10 to 26, end exclusive.
        spannableString.append(context.getString(R.string.terms_of_service));   // 服务条例

        int tosEnd = spannableString.length();
        spannableString.append(context.getString(R.string.privacy_dialog_content_2));   // 弹窗内容第2部分

        // 第二个可点击部分，隐私政策
        int ppStart = spannableString.length();
        spannableString.append(context.getString(R.string.privacy_policy));

        int ppEnd = spannableString.length();
        spannableString.append(context.getString(R.string.privacy_dialog_content_3));   // 弹窗内容第3部分

        // Spans are attached before setText so the TextView receives the finished styled text.
        applyLinkSpans(contentView, spannableString, tosStart, tosEnd, ppStart, ppEnd);
        contentView.setText(spannableString);
    }

    // 添加可点击区域处理
    private void applyLinkSpans(TextView textView, SpannableStringBuilder text,
                                int tosStart, int tosEnd, int ppStart, int ppEnd) {
        // 服务条例部分
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // The URL field is read at tap time, so a later setUrls call still takes effect.
                Intent intent = new Intent(context, FeedbackActivity.class);
                intent.putExtra("webUrl", termsUrl);
                intent.putExtra("title", "Terms of Service");
                context.startActivity(intent);
            }
        }, tosStart, tosEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        text.setSpan(new ForegroundColorSpan(context.getColor(R.color.blue_28f)),
                tosStart, tosEnd, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        // 隐私政策
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(context, FeedbackActivity.class);
                intent.putExtra("webUrl", privacyUrl);
                intent.putExtra("title", "Privacy Policy");
                context.startActivity(intent);
            }
        }, ppStart, ppEnd, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        text.setSpan(new ForegroundColorSpan(context.getColor(R.color.blue_28f)),
                ppStart, ppEnd, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        // 开启点击功能
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.common_btn_ok) {
            // 确认按钮
            onConfirm();
        } else if (viewId == R.id.common_btn_cancel) {
            // 取消按钮
            onCancel();
        }
        // Runs after any click handled here, once the subclass callback has returned.
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // bindViews must follow setContentView because findViewById only finds inflated views, and
        // buildContentText needs contentView already bound.
        setContentView(R.layout.dialog_prvacy);
        bindViews();
        buildContentText();
    }

    /**
     * 给用户自行处理取消/确认事件
     * */
    public abstract void onCancel();

    public abstract void onConfirm();

}
