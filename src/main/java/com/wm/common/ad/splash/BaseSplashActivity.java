/*
 * Base splash screen that subclasses configure through the abstract getters: images, texts,
 * colours, ad unit, privacy texts and the destination screen. onCreate fills the header views. It
 * then loads the ad at once if the stored privacy flag is set; otherwise it shows the privacy
 * dialog, whose accept path loads the ad and whose reject path closes the screen. loadAd sends VIP
 * users straight on, and for everyone else it starts a countdown that drives the progress bar and
 * navigates on timeout, while the ad aggregator reports back through SplashCallback. Whichever of
 * the timeout or a shown or failed ad comes first calls goToMain, and fadeOutViews cancels the
 * timer so it does not fire again.
 */
package com.wm.common.ad.splash;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.wm.common.AppResources;

import ad.aggregate.AdAggregator;

import app.privacy.PrivacyManager;
import app.privacy.ResultCallback;

import app.account.AccountManager;

import analytics.Analytics;
import util.PrefStore;
import util.ViewStyler;

import config.AppConfig;

/**
 * 开屏页基类
 *
 */
public abstract class BaseSplashActivity extends AppCompatActivity {

    /**
     * Elapsed-realtime base set just before the countdown starts; onTick measures progress from it
     * rather than from millisUntilFinished.
     */
    private long startTime;
    private ImageView placeholderView;
    /**
     * Package-private, like the bar and the timer below, so SplashCallback can hide or cancel
     * them.
     */
    TextView tipsView;
    ProgressBar progressBar;

    CountDownTimer countDownTimer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView, so this comes first.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);//去标题栏
        super.onCreate(savedInstanceState);
        //设置全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //只能是竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Analytics.logEvent("BaseSplashActivity_onCreate");
        setContentView(AppResources.layout.wm_activity_splash_new);
        placeholderView = (ImageView) findViewById(AppResources.id.splash_placeholder);
        ImageView appIconView = (ImageView) findViewById(AppResources.id.iv_app_icon);
        LinearLayout appInfoLayout = (LinearLayout) findViewById(AppResources.id.ll_app_info);
        TextView appNameView = (TextView) findViewById(AppResources.id.tv_app_name);
        TextView appIntroView = (TextView) findViewById(AppResources.id.tv_app_intro);
        progressBar = (ProgressBar) findViewById(AppResources.id.wm_progress_bar);
        tipsView = (TextView) findViewById(AppResources.id.tv_load_tips);

        //将icon等Res Id保存在AppConfig中
        AppConfig.getInstance().getSplashConfig().iconResId = getIconResId() > 0 ? getIconResId() : AppConfig.getInstance().getContext().getApplicationInfo().icon;
        AppConfig.getInstance().getSplashConfig().placeholderResId = getPlaceholderResId();

        // Any exception while filling these views is logged and the remaining UI steps are
        // skipped, but the privacy check below still runs.
        try {
            //设置图片
            placeholderView.setImageResource(getPlaceholderResId());
            if (getIconResId() > 0) {
                appIconView.setImageResource(getIconResId());
            } else {
                appIconView.setImageResource(AppConfig.getInstance().getContext().getApplicationInfo().icon);
            }

            if (!TextUtils.isEmpty(getAppName())) {
                appNameView.setText(getAppName());
            } else {
                // TextUtils.isEmpty is true for both null and an empty string: an empty string
                // hides the name, while null falls back to the application's label resource.
                if ("".equals(getAppName())) {
                    appNameView.setVisibility(View.GONE);
                } else {
                    appNameView.setText(AppConfig.getInstance().getContext().getApplicationInfo().labelRes);
                }

            }

            if (!TextUtils.isEmpty(getAppIntro())) {
                appIntroView.setText(getAppIntro());
            } else {
                appIntroView.setVisibility(View.GONE);
            }

            // A hidden name view still has empty text, so an empty name together with an empty
            // intro hides the whole info block.
            if (TextUtils.isEmpty(appNameView.getText()) && TextUtils.isEmpty(appIntroView.getText())) {
                appInfoLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Log.e("LZzz!COMMON", "Splash设置UI异常!!", e);
        }

        //隐私政策
        boolean isAgreePrivacyPolicy = PrefStore.getBoolean("isPrivacyPolicyAgree", false);
        if (isAgreePrivacyPolicy) {
            Log.d("LZzz!COMMON", "用户已同意隐私政策，准备加载广告...");
            loadAd();
        } else {
            Log.d("LZzz!COMMON", "用户未同意隐私政策，显示隐私政策弹窗...");
            PrivacyManager.getInstance().showPrivacyDialog(this, getPrivacyTitle(), getPrivacyUrl(), new PrivacyManager.AgreementListener() {
                @Override
                public void onRejected() {
                    Analytics.logEvent("close_privacy");
                    finish();
                }

                @Override
                public void onAccepted() {
                    PrivacyManager.getInstance().notifyResult(getPrivacyPolicy(), 1);
                    Analytics.logEvent("agree_privacy");
                    loadAd();
                }
            });
        }
    }


    /**
     * Called either directly from onCreate or from the dialog's accept callback.
     */
    private void loadAd() {
        // VIP用户
        if (AccountManager.getInstance().isVip()) {
            Log.d("LZzz!COMMON", "VIP用户，直接进入首页...");
            goToMain();
            return;
        }
        //非VIP
        if (progressBar != null) {
            //显示加载进度
            progressBar.setVisibility(View.VISIBLE);
            tipsView.setVisibility(View.VISIBLE);
        }

        if (getTipsColorResId() != 0) {
            //设置文本颜色
            tipsView.setTextColor(ContextCompat.getColor(this, getTipsColorResId()));
        }
        //设置进度条颜色
        if (getProgressColorResId() != 0 && progressBar != null) {
            ViewStyler.setProgressColor(progressBar, getProgressColorResId());
        }

        // The timer starts before the ad request so the timeout also covers ad loading; it ticks
        // every 50 ms for getCountDownMillis() in total.
        startTime = SystemClock.elapsedRealtime();
        countDownTimer = new CountDownTimer(getCountDownMillis(), 50) {
            @Override
            public void onTick(long millisUntilFinished) {
                long elapsedTime = SystemClock.elapsedRealtime() - startTime;
                // Example: with the 4000 ms default, 1000 ms elapsed gives 25, and the bar
                // animates to that value over one 50 ms tick.
                float progressPercentage = (elapsedTime / (float) getCountDownMillis()) * 100;

                if (progressBar != null) {
                    ObjectAnimator.ofInt(progressBar, "progress", (int) progressPercentage)
                            .setDuration(50)
                            .start();
                }
            }

            @Override
            public void onFinish() {
                // Skipped once the activity is finishing, for example after SplashCallback has
                // already navigated; it also requires a progress bar.
                if (!isFinishing() && progressBar != null) {
                    Log.w("LZzz!COMMON", "广告处理超过倒计时，直接跳转到首页!!");
                    Analytics.logEvent("show_ad", "type", "open_ad", "step", "count_down_finish");
                    progressBar.setVisibility(View.GONE);
                    tipsView.setVisibility(View.GONE);
                    goToMain();
                }
            }
        }.start();

        //显示开屏广告
        AdAggregator.getInstance().showOpenAd(this, getAdUnitId(), new SplashCallback(this));
    }


    //计算倒计时和进度条的时间,统一返回4000
    protected int getCountDownMillis()
    {
        // Also the divisor for progress in onTick, so an override changes both the timeout and the
        // bar's speed.
        return 4000;

    }

    /**
     * 取消倒计时并淡出加载进度
     */
    final void fadeOutViews() {
        // Cancelling and clearing the timer stops onFinish from navigating a second time after the
        // ad callback has done so.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // 结束前给个透明动画
        if (progressBar != null) {
            progressBar.animate()
                    .alpha(0.0f)
                    .setDuration(300)
                    .withEndAction(() -> {
                        progressBar.setVisibility(View.GONE);
                        tipsView.setVisibility(View.GONE);
                    })
                    .start();
        }
    }


    /**
     * getMainIntent takes precedence over getMainActivityClass; if both are null nothing is
     * started, but the splash still finishes.
     */
    final void goToMain() {
        //启动主界面
        if (getMainIntent() != null) {
            startActivity(getMainIntent());
        } else if (getMainActivityClass() != null) {
            startActivity(new Intent(BaseSplashActivity.this, getMainActivityClass()));
        }


        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops pending ticks and onFinish from running against a destroyed activity.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }


    //广告 id
    public abstract String getAdUnitId();

    //应用图标
    @DrawableRes
    public abstract int getIconResId();

    //应用名称
    public abstract String getAppName();

    //应用介绍
    public abstract String getAppIntro();

    //开屏图
    @DrawableRes
    public abstract int getPlaceholderResId();

    //tips文本颜色int值
    @ColorRes
    public abstract int getTipsColorResId();

    //进度条颜色
    @ColorRes
    public abstract int getProgressColorResId();

    //跳转的页面
    public abstract Class getMainActivityClass();

    /**
     * Checked before getMainActivityClass in goToMain; returning null makes the class be used
     * instead.
     */
    public abstract Intent getMainIntent();

    //隐私标题
    public abstract String getPrivacyTitle();

    //隐私文本
    public abstract String getPrivacyUrl();

    //隐私回调
    public abstract ResultCallback getPrivacyPolicy();

}
