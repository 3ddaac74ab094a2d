/*
 * Shows the settings menu as a vertical list and sends each tapped row to login, the VIP page, the
 * running-scene beat screen, feedback, app-store rating or a web survey. onCreate finds the views
 * and starts the banner ad. onResume then rebuilds the list, because row 0 shows either the
 * logged-in mobile number or the login prompt, and decides again whether the banner is visible.
 * The ad callbacks only log events for banner position 9, and the survey and rating flows report
 * back through listeners and toasts.
 */
package com.example.liusheng.metronome.Activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.example.liusheng.metronome.Model.AdSwitchModel;
import com.example.liusheng.metronome.adapter.SettingsListAdapter;
import com.example.liusheng.metronome.dialog.RatingDialog;
import com.example.liusheng.metronome.util.AdBeanStore;
import com.example.liusheng.metronome.util.DisplayUtil;
import com.example.liusheng.metronome.util.EventLogUtil;
import com.cysano.common.feedback.activity.WenJuanActivity;
import com.cysano.login.activity.LoginActivity;
import com.cysano.login.util.EditTextHelper;
import com.cysano.login.util.VipUtil;
import com.lanvefen.metronome.R;

public class SettingsActivity extends MBaseActivity {

    /**
     * Row labels in display order. Their indices are the positions handled by
     * SettingsItemClickListener, and index 0 is overwritten on every onResume.
     */
    private String[] menuItems = {"登录/注册","VIP会员","跑步场景节拍(VIP专享)","意见和反馈","给我们评分","问卷调查"};
    private RecyclerView recyclerView;
    private SettingsListAdapter adapter;
    private LinearLayout bannerLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        initViews();
        initBannerAd();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Login state is read from the "user_info" preferences on every return to the foreground,
        // so a login finished in LoginActivity shows up when the user comes back; a missing mobile
        // value gives an empty ID.
        if (SPUtils.getInstance("user_info").getBoolean("isLogin",false)){
            menuItems[0] = getString(R.string.login_ok) + "[ID：" + SPUtils.getInstance("user_info").getString("mobile","") + "]";
        }else {
            menuItems[0] = getString(R.string.login_info);
        }

        // A fresh adapter and click listener are attached on every resume so the rewritten row 0
        // label is drawn.
        adapter = new SettingsListAdapter(this, menuItems);
        recyclerView.setAdapter(adapter);

        adapter.setClickListener(new SettingsItemClickListener());

        // Ad-free or privileged users never see the banner. For everyone else the remote switch
        // decides, and when no switch data is stored the banner keeps whatever visibility it
        // already had.
        if (VipUtil.isAdFree()||EditTextHelper.hasPrivilege((Context) this)){
            bannerLayout.setVisibility(View.GONE);
        }else {
            AdSwitchModel.DataBean dataBean = AdBeanStore.getAdSwitch(this);
            if (dataBean != null) {
                if (dataBean.isIsShowSettingTenXunBanner()) {
                    bannerLayout.setVisibility(View.VISIBLE);
                } else {
                    bannerLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    private void initViews(){
        bannerLayout = (LinearLayout) findViewById(R.id.bannerLayout5);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview_settings);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(layoutManager);

    }


    @Override
    public ViewGroup getBannerContainer() {
        return bannerLayout;
    }

    @Override
    public void onAdExposed(int desPosition) {
        // Only banner position 9 is logged; any other position is ignored, and the request and
        // click callbacks below use the same filter.
        if (desPosition == 9) {
            //统计设置页腾讯广告展示
            EventLogUtil.logEvent(this, "展示腾讯广告-设置界面-横幅");
        }
    }

    @Override
    public void onAdRequested(int desPosition) {
        if (desPosition == 9) {
            //统计设置页腾讯广告请求
            EventLogUtil.logEvent(this, "请求腾讯广告-设置界面-横幅");
        }
    }

    @Override
    public void onAdClicked(int desPosition) {
        if (desPosition == 9) {
            //统计设置页腾讯广告点击
            EventLogUtil.logEvent(this, "点击腾讯广告-设置界面-横幅");
        }
    }

    private void openStateOrVip(){
        // Vip type 1 or the privilege check opens the running-scene screen directly; anyone else
        // goes to VipActivity with the state and description strings passed as extras.
        if (VipUtil.getVipType()== 1 || EditTextHelper.hasPrivilege((Context) this)){
            Intent intent = new Intent(this,StateActivity.class);
            startActivity(intent);
        }else {
            Intent intent = new Intent(this,VipActivity.class);
            intent.putExtra("typestate",getString(R.string.vipstate));
            intent.putExtra("typeDes",getString(R.string.vipDes));
            startActivity(intent);
        }
    }

    private void onRateClick() {
        showRatingDialog();
    }

    private void openSuggestion() {
        Intent intent = new Intent();
        intent.setClass(this, SuggestionActivity.class);
        startActivity(intent);
    }

    private void openSurvey() {
        // The survey page is started first, and the submit listener is registered afterwards
        // through a static setter on WenJuanActivity.
        WenJuanActivity.start(this, "https://www.wenjuan.in/s/SURVEY_ID/");

        WenJuanActivity.setOnSubmitListener(new WenJuanActivity.OnSubmitListener() {
            @Override
            public void onSubmit(WenJuanActivity activity) {
                // Posting to the main looper makes the Toast and the RecyclerView update run on
                // the UI thread, whatever thread onSubmit is called on.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(SettingsActivity.this, "提交成功!", Toast.LENGTH_SHORT).show();
                        //设置标记
                        SharedPreferences sharedPreferences = getSharedPreferences("WENJUAN",0);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putBoolean("wenjuan",true);
                        // commit writes the "wenjuan" flag synchronously, so it is stored before
                        // the row is redrawn.
                        editor.commit();
                        //通知更新
                        SettingsListAdapter adapter = (SettingsListAdapter) recyclerView.getAdapter();
                        // Redraws only the row at adapter position 2; the rest of the list is not
                        // rebound.
                        adapter.notifyItemChanged(2);
                    }
                });
            }
        });
    }

    public void settingsBackClick(View view) {
        this.finish();
    }

    private void showRatingDialog() {

        final RatingDialog dialog = new RatingDialog(this, R.style.CustomDialogStyle);
        dialog.show();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        // Stretches the dialog to the full screen: index 0 of the screen size array becomes the
        // width and index 1 the height, applied through setAttributes after show().
        lp.width = DisplayUtil.getScreenSize(this)[0];
        lp.height = DisplayUtil.getScreenSize(this)[1];
        window.setAttributes(lp);
        // Both choices dismiss the dialog first. Confirming opens the app-store listing, and the
        // suggestion choice opens SuggestionActivity, the same screen as the feedback row.
        dialog.setListener(new RatingDialog.RatingDialogListener() {
            @Override
            public void onConfirm() {
                dialog.dismiss();
                openMarketRating();
            }

            @Override
            public void onSuggestion() {
                dialog.dismiss();
                Intent intent = new Intent();
                intent.setClass(SettingsActivity.this, SuggestionActivity.class);
                startActivity(intent);
            }
        });
    }

    private void openMarketRating(){
        Uri uri = Uri.parse("market://details?id=" + this.getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "您没有安装任何应用市场", Toast.LENGTH_SHORT).show();
        }
    }

    private class SettingsItemClickListener implements SettingsListAdapter.SettingsListClickListener{

        @Override
        public void onItemClick(View view, final int position) {
            // Positions match the menuItems indices. Every row except login and survey logs an
            // analytics event first, and positions outside 0–5 do nothing.
            switch (position) {
                case 0:
                    //点击"登录/注册"
                    //弹出登录界面
                    Intent intent = new Intent(SettingsActivity.this, LoginActivity.class);
                    intent.putExtra("isshow",true);
                    ActivityUtils.startActivity(intent);
                    break;
                case 1:
                    //点击“VIP会员”
                    EventLogUtil.logEvent(SettingsActivity.this,"设置界面-VIP按钮");
                    //弹出vip界面
                    Intent intent1 = new Intent(SettingsActivity.this,VipActivity.class);
                    intent1.putExtra("typestate",getString(R.string.vipstate));
                    intent1.putExtra("typeDes",getString(R.string.vipDes));
                    startActivity(intent1);
                    break;
                case 2:
                    //打开“跑步场景节拍(VIP专享)”
                    EventLogUtil.logEvent(SettingsActivity.this,"设置界面-跑步场景节拍");
                    openStateOrVip();
                    break;
                case 3:
                    //点击"意见反馈“"
                    EventLogUtil.logEvent(SettingsActivity.this,"设置界面-意见反馈");
                    openSuggestion();
                    break;
                case 4:
                    //点击"给我们评分"
                    EventLogUtil.logEvent(SettingsActivity.this,"设置界面-评分");
                    onRateClick();
                    break;
                case 5:
                    //点击“问卷调查”
                    openSurvey();
                    break;
            }
        }
    }
}
