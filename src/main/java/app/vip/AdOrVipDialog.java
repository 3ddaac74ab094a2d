/*
 * Shows a dialog that offers a choice between watching a rewarded ad and subscribing to VIP, and
 * subclasses supply the two actions through onWatchAdClick and onSubscribeClick. onCreate sets the
 * layout, then binds the views, then writes the texts, because the texts go into the bound views.
 * Every click logs an analytics event tagged with the source path and then dismisses the dialog.
 */
package app.vip;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.wm.common.R;
import com.velrania.pay.base.iap.IAPCommon;

import dialog.BaseDialog;

import analytics.Analytics;

public abstract class AdOrVipDialog extends BaseDialog implements View.OnClickListener {
    /**
     * Sent as the "source" parameter of every analytics event this dialog logs.
     */
    private final String source;
    private TextView okButton;
    private TextView cancelButton;
    private TextView titleView;
    private TextView contentView;
    private ImageView closeButton;
    private DialogCloseListener closeListener;

    // 弹窗内容
    private String content;
    // 观看广告
    private String watchAdText;
    // 需高亮显示的内容
    private String highlightText;
    // 观看视频
    private String watchVideoText;
    // 订阅VIP
    private String subscribeText;
    // 是否显示订阅VIP
    private boolean showSubscribe = false;
    // 上下文
    private Context context;

    /**
     * Called after the subscribe button's analytics event; the dialog dismisses itself once this
     * returns.
     */
    public abstract void onSubscribeClick();

    /**
     * Called after the watch-ad analytics event; as with subscribe, dismiss follows.
     */
    public abstract void onWatchAdClick();

    /**
     * @param context         上下文
     * @param content         弹窗内容
     * @param showSubscribe   是否显示订阅VIP
     */
    public AdOrVipDialog(Context context, String content, boolean showSubscribe, String sourcePath) {
        super(context);
        this.context = context;
        this.watchAdText = context.getString(R.string.watch_motivational_ad);
        this.content = content;
        this.highlightText = "";
        this.watchVideoText = context.getString(R.string.watch_motivational_video);
        this.subscribeText = context.getString(R.string.subscribe_membership);
        this.showSubscribe = showSubscribe;
        this.source = sourcePath;
    }

    /**
     * 更新提示文字
     */
    private void updateTexts() {
        // Colours the first occurrence of highlightText inside content. highlightText must occur
        // in content: otherwise indexOf gives -1 and setSpan rejects a negative start.
        SpannableString ss = new SpannableString(content);
        int start = content.indexOf(highlightText);
        int end = start + highlightText.length();
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#FF5E69")),
                start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        titleView.setText(watchAdText);
        contentView.setText(ss);
        okButton.setText(watchVideoText);
        cancelButton.setText(subscribeText);
    }

    /**
     * 找到各个控件
     */
    private void findViews() {
        okButton = (TextView) findViewById(R.id.common_btn_ok);
        cancelButton = (TextView) findViewById(R.id.common_btn_cancel);
        titleView = (TextView) findViewById(R.id.common_title);
        contentView = (TextView) findViewById(R.id.common_content);
        closeButton = (ImageView) findViewById(R.id.common_close);

        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        // The subscribe button stays visible only when it was requested and the payment library
        // reports payment support; otherwise it is removed from the layout.
        if (showSubscribe && IAPCommon.getInstance().isPaymentSupported()) {
            cancelButton.setOnClickListener(this);
        } else {
            cancelButton.setVisibility(View.GONE);
        }
    }

    public void setCloseListener(DialogCloseListener closeListener) {
        this.closeListener = closeListener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.common_btn_ok) {
            // 观看视频
            Analytics.logEvent("ad_vip_showAd", "source", source);
            onWatchAdClick();
        } else if (v.getId() == R.id.common_btn_cancel) {
            // 订阅VIP
            Analytics.logEvent("ad_vip_showVip", "source", source);
            onSubscribeClick();
        } else if (v.getId() == R.id.common_close) {
            // 关闭弹窗
            Analytics.logEvent("ad_vip_close", "source", source);
            // Only the close button notifies closeListener, and the listener is optional.
            if (closeListener != null) {
                closeListener.onClose();
            }
        }
        // Any click, including one on an unrecognised view, dismisses the dialog.
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before findViews looks up the ids, and findViews must run before
        // updateTexts writes into those views.
        setContentView(R.layout.dialog_vip_or_ad);
        findViews();
        updateTexts();
        Analytics.logEvent("ad_vip_onCreate", "source", source);
    }

    public interface DialogCloseListener {
        void onClose();
    }
}
