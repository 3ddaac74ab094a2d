/*
 * Hosts the app's four pages in a ViewPager with swiping turned off, so the bottom tab bar is the
 * only way to change page. initViews builds or reuses the pages in a fixed order (metronome,
 * training, tuner, settings), and each tab click selects its index, which onPageSelected answers
 * by restyling the tab bar and status bar. onCreate prepares the fragment factory, the process
 * lifecycle observer, the battery receiver and an ad load. onResume rolls the daily counters kept
 * in PrefsManager, such as the streak, day count and per-day play count. Back either ends the
 * process through an exit dialog or, while vocal playback runs, offers background play with audio
 * focus.
 */
package com.example.liusheng.metronome.appBase;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.util.AppUtils;
import app.util.DailyCheck;
import app.util.EventTracker;
import app.util.PrefsManager;
import app.util.StringUtil;
import app.util.ToastUtil;
import app.util.WindowHelper;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.viewpager.widget.ViewPager;

import com.example.liusheng.metronome.AppResources;
import com.example.liusheng.metronome.Model.ChangeSkinEvent;
import com.example.liusheng.metronome.Model.PlayTimesEvent;
import com.example.liusheng.metronome.View.ControlScrollViewPager;
import com.example.liusheng.metronome.greenDao.DatabaseManager;
import com.example.liusheng.metronome.lifecycle.SIBLifecycleChecker;
import com.example.liusheng.metronome.receiver.BatteryStatusReceiver;
import com.example.liusheng.metronome.setting.skin.SkinActionActivity;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import ad.aggregate.AdAggregator;
import ads.AdLoadCallback;
import theme.ColorUtils;
import app.core.PrefsHelper;
import app.core2.BatteryUtils;
import app.core2.MetronomeManager;
import app.fragment.FragmentFactory;
import app.fragment.FragmentListener;
import app.metronome.ui.LegacyDataMigrator;
import app.metronome.ui.NewMetronomeFragment;
import app.player.PlayerCleaner;
import app.resource.ResourceUtils;
import settings.SettingsStore;
import app.training.TrainingFragment;
import app.ui.dialog.ExitDialog;
import app.ui.setting.SettingFragment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the pager's page-change listener and as the click listener of all four tab layouts; both
 * routes end in onPageSelected.
 */
public class MainActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    /**
     * Assigned in initViews; onClick checks it for null before switching pages.
     */
    public ControlScrollViewPager viewPager;

    RelativeLayout tab1Layout;    //节拍器
    RelativeLayout tab2Layout;    //练习本
    RelativeLayout tab3Layout;    //设置
    RelativeLayout tunerLayout;     // 调音器
    ImageView tabIcon1;
    ImageView tabIcon2;
    ImageView tabIcon3;
    ImageView tunerIcon;
    TextView  tabText1;
    TextView  tabText2;
    TextView  tabText3;
    TextView tunerText;

    private SettingFragment homeFragment;
    private NewMetronomeFragment jiepaiFragment;

    /**
     * Pages in pager order; the index is both the position given to setCurrentItem and the suffix
     * of each page's restore tag, so the order must stay 0 metronome, 1 training, 2 tuner, 3
     * settings.
     */
    private final ArrayList fragments = new ArrayList();



    /**
     * Static, so one receiver instance is shared by every MainActivity; onCreate registers it,
     * onDestroy unregisters it, and the background-play dialog reads its battery percentage.
     */
    private static final BatteryStatusReceiver batteryStatusReceiver = new BatteryStatusReceiver();


    private AudioManager audioManager;
    /**
     * Keeps the screen on while this window is visible and caches the AudioManager used by the
     * volume keys and the focus request; the database manager is handed the application from
     * Utils.getApp() rather than this activity.
     */
    @Override
    protected void preSetContent() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        DatabaseManager.getInstance().setApplication(com.blankj.utilcode.util.Utils.getApp());
    }

    @Override
    protected int getLayoutId() {
        return AppResources.layout.activity_main;
    }

    @Override
    protected void initViews() {
        // Unregistered in onDestroy; needed so the ChangeSkinEvent posted by updateDailyCounters
        // reaches messageEventBus.
        EventBus.getDefault().register(this);

        // 1) 创建各个页面 Fragment
        Fragment page0 = findRestoredPage(0);
        // After a restore the FragmentManager already holds the pages under their pager tags, and
        // the adapter shows those, so they are reused; building new ones instead would leave
        // jiepaiFragment and homeFragment pointing at fragments that are never displayed.
        fragments.add(jiepaiFragment = page0 instanceof NewMetronomeFragment ? (NewMetronomeFragment) page0 : new NewMetronomeFragment());
        Fragment page1 = findRestoredPage(1);
        fragments.add(page1 instanceof TrainingFragment ? page1 : new TrainingFragment());

        Fragment page2 = findRestoredPage(2);
        // A restored tuner page is taken whatever its type, since it comes from FragmentFactory; a
        // new one forwards its events to EventTracker.
        if (page2 != null) fragments.add(page2);
        else fragments.add(FragmentFactory.createFragment(new FragmentListener() {
            @Override
            public void onEvent(String event, String params) {
                super.onEvent(event, params);
                EventTracker.trackEvent(MApplocation.getInstance(), event, params);
            }

            @Override
            public void onReset() {
                super.onReset();
            }
        }));

        Fragment page3 = findRestoredPage(3);
        fragments.add(homeFragment = page3 instanceof SettingFragment ? (SettingFragment) page3 : new SettingFragment());

        // Needs both pages to exist first; the settings page is given to the metronome page as its
        // listener.
        jiepaiFragment.setMetronomeListener(homeFragment);

        // 2) 初始化 ViewPager
        viewPager = findViewById(AppResources.id.view_pager);
        viewPager.addOnPageChangeListener(this);

        // FragmentPagerAdapter keeps each visited page in the FragmentManager and only detaches
        // it, finding it again by the same android:switcher tag that findRestoredPage rebuilds.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return (Fragment) fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });

        // 3) 禁止 ViewPager 手势滑动
        viewPager.setScanScroll(false);

        // 4) 底部 tab 相关控件
        tabIcon1 = findViewById(AppResources.id.image1);
        tabIcon2 = findViewById(AppResources.id.image2);
        tabIcon3 = findViewById(AppResources.id.image3);


        tunerIcon = findViewById(AppResources.id.iv_tuner);

        tab1Layout = findViewById(AppResources.id.relat1);
        tab2Layout = findViewById(AppResources.id.relat2);
        tab3Layout = findViewById(AppResources.id.relat3);

        tunerLayout = findViewById(AppResources.id.rl_tuner);


        tabText1 = findViewById(AppResources.id.tv_tab1);
        tabText2 = findViewById(AppResources.id.tv_tab2);
        tabText3 = findViewById(AppResources.id.tv_tab3);

        tunerText = findViewById(AppResources.id.tv_tuner);


        tab1Layout.setOnClickListener(this);
        tab2Layout.setOnClickListener(this);
        tab3Layout.setOnClickListener(this);
        tunerLayout.setOnClickListener(this);

        // Three offscreen pages plus the current one cover all four, so no page is destroyed when
        // tabs change.
        viewPager.setOffscreenPageLimit(3);
        // onPageSelected is not called for the initial page, so page 0's status bar style is
        // applied here.
        setStatusBarStyle(0);
        new LegacyDataMigrator().migrateLegacyData(this);

        viewPager.postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 1000); // 延迟1秒
    }
    @Override
    protected void initData() {

    }

    /**
     * Returns whole days from dateStr1 to dateStr2, both parsed with format; a positive count is
     * returned as is, the same day counts as 1 and a later dateStr1 gives 0. Example: yesterday to
     * today gives 1, today to today also gives 1, three days apart gives 3. A date that fails to
     * parse is caught and 0 is returned.
     */
    public long daysBetween(String dateStr1, String dateStr2, String format){
        long l = 0;
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        try {
            Date date1 = sdf.parse(dateStr2);
            Date date2 = sdf.parse(dateStr1);
            long diff = date1.getTime() - date2.getTime();
            // Integer division truncates toward zero, so a gap under 24 hours becomes 0 and then 1
            // through the branch below.
            l = diff /(86400 * 1000);
            if(l>=1){
                return l;
            }else if(l==0){
                l=1;
                return l;
            }else{
                l=0;
                return l;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return l;
    }

    /**
     * Shown on back while vocal playback runs. The positive button re-enables SIBLifecycleChecker
     * and ends the process; the negative one disables it, takes audio focus and sends the task to
     * the background without finishing the activity.
     */
    public void showBackgroundPlayDialog(){
        new AlertDialog.Builder(this)
                .setTitle(getString(AppResources.string.needbackgroud))
                .setMessage("")
                .setIcon(AppResources.mipmap.ic_logo_launcher_round).setPositiveButton(getString(AppResources.string.neednot),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        SIBLifecycleChecker.setEnabled(true);
                        // The kill is posted 200 ms later on the main thread rather than run
                        // inside the click callback; System.exit follows killProcess.
                        new Handler().postDelayed(() -> {
                            Process.killProcess(Process.myPid());
                            System.exit(0);
                        },200);
                    }

                }).setNegativeButton(getString(AppResources.string.need), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                SIBLifecycleChecker.setEnabled(false);
                requestAudioFocus();
                // With false, the task moves back only when this activity is the task root;
                // otherwise the call does nothing.
                moveTaskToBack(false);
            }
        }).show();



        // Read after the dialog is shown, so the low-battery toast appears over it; a reading of 0
        // or below gives no warning.
        float level = batteryStatusReceiver.getBatteryPct();

        if (level > 0 && level <= 20) {
            ToastUtil.showToast(StringUtil.getString2(AppResources.string.low_battery_background_play_warning));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void messageEventBus(ChangeSkinEvent event) {
        if (event != null) {
            setSkinType(1);
        }
    }

    /**
     * Acts only on a successful result with request code 188 from the picture selector; an empty
     * selection does nothing. The first picked image's path is taken in order of preference
     * compressed, then cropped, then original; the skin state is cleared and SkinActionActivity
     * opens with that path under the url extra.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 图片选择结果回调
        if (resultCode == RESULT_OK && requestCode == 188) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            if (!AppUtils.isEmpty(selectList)) {
                LocalMedia localMedia = selectList.get(0);
                String url = "";
                if (localMedia.isCompressed()) {
                    url = localMedia.getCompressPath();
                } else if (localMedia.isCut()) {
                    url = localMedia.getCutPath();
                } else {
                    url = localMedia.getPath();
                }
                MApplocation.getInstance().clearSkinState();

                Intent intent = new Intent(MainActivity.this, SkinActionActivity.class);
                intent.putExtra("url", url);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onClick(View v) {

        // relat1 goes to page 0, relat2 to 1, rl_tuner to 2 and relat3 to 3, each without
        // animation; onPageSelected then restyles the tabs.
        int i = v.getId();
        if(viewPager!=null){
            if(i==AppResources.id.relat1){
                viewPager.setCurrentItem(0, false);

                EventTracker.trackEvent(this, "ma_relat2", "tab2");

            }else if(i==AppResources.id.relat2){
                viewPager.setCurrentItem(1, false);

                // In this class isShowNF is only ever set to true, on a visit to the training or
                // settings tab on a day DailyCheck reports as new; isNewDay is evaluated only
                // while the flag is still false.
                if((boolean) PrefsManager.getInstance().get("isShowNF", false) == false && DailyCheck.isNewDay(this))
                    PrefsManager.getInstance().put("isShowNF", true);

                // Posts the stored play count, which updateDailyCounters zeroes on each new day,
                // so subscribers get today's count.
                int count = (int) PrefsManager.getInstance().get("xulianjishi",0);
                EventBus.getDefault().post(new PlayTimesEvent(count,true));
                EventTracker.trackEvent(this, "ma_relat1", "tab1");

            }else if(i==AppResources.id.rl_tuner){

                EventTracker.trackEvent(this, "tuner", "tuner");
                viewPager.setCurrentItem(2, false);
            }else if(i==AppResources.id.relat3){
                EventTracker.trackEvent(this, "ma_relat3", "tab3");
                viewPager.setCurrentItem(3, false);

                if((boolean) PrefsManager.getInstance().get("isShowNF", false) == false && DailyCheck.isNewDay(this))
                    PrefsManager.getInstance().put("isShowNF", true);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The factory must be ready before BaseActivity.onCreate runs initViews, which creates
        // the tuner page through it.
        FragmentFactory.init(getApplication());
        super.onCreate(savedInstanceState);
        // After super.onCreate has built the views, the lifecycle checker starts observing the
        // whole process, the shared battery receiver is registered and the player cleaner starts;
        // onDestroy undoes the receiver and the cleaner.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(SIBLifecycleChecker.getInstance2());
        BatteryUtils.registerBatteryReceiver(batteryStatusReceiver);
        AppUtils.init();

        PlayerCleaner.start();

        // Starts loading a reward ad on each creation of this activity; the callbacks do nothing
        // with the outcome.
        initAdSdk();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The settings page asks through this activity (the camera for the flash): hand it the answer.
        homeFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        // Undoes onCreate and initViews: stops the player cleaner, removes this subscriber from
        // EventBus and unregisters the shared battery receiver.
        super.onDestroy();
        PlayerCleaner.stop();

        EventBus.getDefault().unregister(this);

        BatteryUtils.unregisterBatteryReceiver(batteryStatusReceiver);//电池监听
    }



    /**
     * 音量键调节媒体音量，返回键退出或提示后台播放
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true keeps the default handling from running, so back never finishes the
        // activity by itself; only the two dialogs end or background the app. Volume keys adjust
        // the media stream only when audioManager is set but are consumed either way. Other keys
        // return false instead of calling super.
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:// 音量加
                if (audioManager != null)
                    audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                            AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:// 音量减
                if (audioManager != null)
                    audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                            AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                return true;
            case KeyEvent.KEYCODE_BACK:
                 if (MetronomeManager.getInstance().isVocalRunning())
                    showBackgroundPlayDialog();
                 else {
                     showExitDialog();
                 }
                 return true;
            default:
        }
        return false;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * The selected tab gets its themed icon and the pressed text colour; the other three get
     * default drawables and the normal colour list. Page 0 also calls refreshProVisibility on the
     * metronome page, pages 1 and 2 log a tracking event, and page 3 calls homeFragment.onResume
     * by hand because a page kept alive by the offscreen limit is not resumed again by switching
     * tabs.
     */
    @Override
    public void onPageSelected(int position) {
        setStatusBarStyle(position);
        switch (position){
            case 0:
                tabIcon1.setImageResource(AppUtils.getThemeResource(MainActivity.this, AppResources.attr.tab_jiepai));
                tabIcon2.setImageDrawable(ColorUtils.getDrawable(this, AppResources.drawable.tab_home_default));
                tabIcon3.setImageDrawable(ColorUtils.getDrawable(this, AppResources.drawable.tab_setting_default));
                tunerIcon.setImageDrawable(ColorUtils.getDrawable(this, AppResources.drawable.tab_register_default));
                tabText1.setTextColor(getThemeColor(AppResources.attr.color_metro_btn_pressed_text));
                tabText2.setTextColor(ColorUtils.getColorStateList(getThemeColor(AppResources.attr.color_metro_btn_text)));
                tabText3.setTextColor(ColorUtils.getColorStateList(getThemeColor(AppResources.attr.color_metro_btn_text)));
                tunerText.setTextColor(ColorUtils.getColorStateList(getThemeColor(AppResources.attr.color_metro_btn_text)));
                jiepaiFragment.refreshProVisibility();
                break;
            case 1:
                EventTracker.trackEvent(MApplocation.getInstance(), "exam_tab_click","");

                tabIcon1.setImageDrawable(ColorUtils.getDrawable(this, AppResources.drawable.tab_jiepai_default));
                tabIcon2.setImageResource(AppUtils.getThemeResource(MainActivity.this, AppResources.attr.tab_home));
                tabIcon3.setImageDrawable(ColorUtils.getDrawable(this, AppResources.drawable.tab_setting_default));
                tunerIcon.setImageDrawable(ColorUtils.getDrawable(this, AppResources.drawable.tab_register_default));
                tabText1.setTextColor(ColorUtils.getColorStateList(getThemeColor(AppResources.attr.color_metro_btn_text)));
                tabText2.setTextColor(getThemeColor(AppResources.attr.color_metro_btn_pressed_text));
                tabText3.setTextColor(ColorUtils.getColorStateList(getThemeColor(AppResources.attr.color_metro_btn_text)));
                tunerText.setTextColor(ColorUtils.getColorStateList(getThemeColor(AppResources.attr.color_metro_btn_text)));
                break;
            case 2:
                EventTracker.trackEvent(MApplocation.getInstance(), "tuner_click","");
                tabIcon1.setImageDrawable(ColorUtils.getDrawable(this, AppResources.drawable.tab_jiepai_default));
                tabIcon2.setImageDrawable(ColorUtils.getDrawable(this, AppResources.drawable.tab_home_default));
                tabIcon3.setImageDrawable(ColorUtils.getDrawable(this, AppResources.drawable.tab_setting_default));
                tunerIcon.setImageResource(AppUtils.getThemeResource(MainActivity.this, AppResources.attr.tab_tuner));
                tabText1.setTextColor(ColorUtils.getColorStateList(getThemeColor(AppResources.attr.color_metro_btn_text)));
                tabText2.setTextColor(ColorUtils.getColorStateList(getThemeColor(AppResources.attr.color_metro_btn_text)));
                tabText3.setTextColor(ColorUtils.getColorStateList(getThemeColor(AppResources.attr.color_metro_btn_text)));
                tunerText.setTextColor(getThemeColor(AppResources.attr.color_metro_btn_pressed_text));
                break;
            case 3:
                tabIcon1.setImageDrawable(ColorUtils.getDrawable(this, AppResources.drawable.tab_jiepai_default));
                tabIcon2.setImageDrawable(ColorUtils.getDrawable(this, AppResources.drawable.tab_home_default));
                tabIcon3.setImageResource(AppUtils.getThemeResource(MainActivity.this, AppResources.attr.tab_setting));
                tunerIcon.setImageDrawable(ColorUtils.getDrawable(this, AppResources.drawable.tab_register_default));
                tabText1.setTextColor(ColorUtils.getColorStateList(getThemeColor(AppResources.attr.color_metro_btn_text)));
                tabText2.setTextColor(ColorUtils.getColorStateList(getThemeColor(AppResources.attr.color_metro_btn_text)));
                tabText3.setTextColor(getThemeColor(AppResources.attr.color_metro_btn_pressed_text));
                tunerText.setTextColor(ColorUtils.getColorStateList(getThemeColor(AppResources.attr.color_metro_btn_text)));
                if (homeFragment != null) {
                    homeFragment.onResume();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        // Paired with onResume: WindowHelper's screen flag is applied with true there and false
        // here, so it holds only while the activity is in the foreground.
        super.onPause();
        WindowHelper.applyScreenFlag(this, false);

    }

    /**
     * The ExitDialog's callback ends the whole process 200 ms later, with System.exit after
     * killProcess.
     */
    private void showExitDialog() {
        ExitDialog dialog = new ExitDialog(this, () -> new Handler().postDelayed(() -> {
            Process.killProcess(Process.myPid());
            System.exit(0);
        }, 200));
        dialog.show();
    }

    @Override
    protected void onResume() {
        // The daily rollover runs on every return to the foreground, not only at launch, so a day
        // change while the app sat in the background is picked up here.
        super.onResume();
        WindowHelper.applyScreenFlag(this, true);

        updateDailyCounters();
    }

    @Override
    protected void onStart() {
        // Passes the current light or dark state to FragmentFactory on every start, so a theme
        // change made while stopped reaches the factory.
        super.onStart();
        FragmentFactory.attach(isCurrentLightTheme());
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
    /**
     * Formats epoch milliseconds as yyyy_MM_dd in the default time zone, the form daysBetween
     * parses; 0 gives the epoch's day, which happens on first launch in updateDailyCounters.
     */
    public static String formatDay(long time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy_MM_dd", Locale.getDefault());
        return format.format(time);
    }

    /**
     * Removes every page from the FragmentManager before recreating, so none is saved and
     * restored; findRestoredPage then finds nothing and initViews builds fresh pages. Any failure
     * while removing is ignored so recreation still happens.
     */
    @Override
    public void recreate() {
        try {
            int count = fragments.size();
            if (count > 0) {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                for (Fragment fragment : (ArrayList<Fragment>) fragments)
                    transaction.remove(fragment);
                transaction.commit();
            }
        } catch (Exception ignored) {
        }
        super.recreate();
    }

    /**
     * Rebuilds the tag FragmentPagerAdapter gives a page, android:switcher:<pager id>:<position>;
     * gives null when no page exists at that position.
     */
    private Fragment findRestoredPage(int position) {
        return getSupportFragmentManager().findFragmentByTag("android:switcher:" + AppResources.id.view_pager + ":" + position);
    }

    private void setStatusBarStyle(int tabIndex) {
        // Skipped entirely when KEY_IS_DIY is set, leaving the status bar untouched. Otherwise the
        // bar becomes opaque and coloured, page 0 with home_add_color and every other page with
        // home_back_color; setting system UI visibility to 0 clears flags such as light status bar
        // icons, and the content root stops fitting system windows and has its insets reapplied.
        if (!SettingsStore.getInstance().getBoolean("KEY_IS_DIY", false)){
            Window window = getWindow();

            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(AppUtils.getColor(this, tabIndex == 0 ? AppResources.attr.home_add_color : AppResources.attr.home_back_color));

            View decorView = window.getDecorView();
            decorView.setSystemUiVisibility(0);
            ViewGroup contentFrame = window.findViewById(android.R.id.content);
            View rootView = contentFrame.getChildAt(0);
            if (rootView != null) {
                ViewCompat.setFitsSystemWindows(rootView, false);
                ViewCompat.requestApplyInsets(rootView);
            }
        }
    }

    /**
     * Only attached to the focus request made when background play is chosen. Any focus loss,
     * including a transient or duckable one, calls flushIfNeeded; regaining full focus calls
     * restoreIfNeeded.
     */
    private AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                case AudioManager.AUDIOFOCUS_LOSS:
                    SIBLifecycleChecker.getInstance2().flushIfNeeded();
                    break;
                case AudioManager.AUDIOFOCUS_GAIN:
                    SIBLifecycleChecker.getInstance2().restoreIfNeeded();
                    break;
                default:
                    break;
            }
        }
    };
    private void initAdSdk() {
        // Identified by the placement name Main_init and the unit id read from the ad_unit_reward
        // string resource; a failure is ignored.
        AdAggregator.getInstance().loadRewardAd(
                this,
                "Main_init",
                // 广告ID地址
                ResourceUtils.getString(getApplicationContext(), "ad_unit_reward"), 3,
                new AdLoadCallback() {
                    public void onLoaded(String s) {
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                    }

                    @Override
                    public void onSuccess(Object result) {
                        onLoaded((String) result);
                    }
                });
    }

    /**
     * Requests lasting media focus, so other apps holding focus are told they lost it; the grant
     * result is not checked, so nothing here depends on focus being granted.
     */
    private void requestAudioFocus() {
        AudioAttributes attributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build();

        // 创建请求
        AudioFocusRequest request = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                .setAudioAttributes(attributes)
                .setOnAudioFocusChangeListener(audioFocusListener)
                .build();

        // 请求音频焦点
        audioManager.requestAudioFocus(request);
    }

    /**
     * Compares only calendar days in the default time zone, ignoring time of day. Example: 00:10
     * today against 23:50 yesterday is true, two moments of the same day are false, and a
     * timestamp1 on an earlier day, as after the clock is set back, is false.
     */
    private boolean isDayAfter(long timestamp1, long timestamp2) { //timestamp1所在日期是否晚于timestamp2所在日期
        Calendar calendar1 = Calendar.getInstance();
        Calendar calendar2 = Calendar.getInstance();

        Date date1 = new Date(timestamp1);
        Date date2 = new Date(timestamp2);

        calendar1.setTime(date1);
        calendar2.setTime(date2);

        return isDateAfter(calendar1, calendar2);
    }

    /**
     * 判断第一个日期是否晚于第二个日期
     *
     * @param calendar1 第一个日期的Calendar对象
     * @param calendar2 第二个日期的Calendar对象
     * @return 如果第一个日期晚于第二个日期，返回true；否则返回false
     */
    private boolean isDateAfter(Calendar calendar1, Calendar calendar2) {
        // A null argument counts as not after.
        if (calendar1 == null || calendar2 == null) {
            return false;
        }

        // 先比较年份
        if (calendar1.get(Calendar.YEAR) > calendar2.get(Calendar.YEAR)) {
            return true;
        } else if (calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR)) {
            // 如果年份相同，再比较月份
            if (calendar1.get(Calendar.MONTH) > calendar2.get(Calendar.MONTH)) {
                return true;
            } else if (calendar1.get(Calendar.MONTH) == calendar2.get(Calendar.MONTH)) {
                // 如果月份也相同，最后比较日期
                if (calendar1.get(Calendar.DAY_OF_MONTH) > calendar2.get(Calendar.DAY_OF_MONTH)) {
                    return true;
                }
            }
        }

        // 如果任何一项比较失败，则表示第一个日期不晚于第二个日期
        return false;
    }

    /**
     * 更新每日计数相关状态：弹窗标志、跨天重置、连练天数等
     */
    private void updateDailyCounters() {
        // 1. 间隔两天及以上时重置弹窗标志
        String storedTime = (String) PrefsManager.getInstance().get("currenttime", "");
        // This part runs only once a currenttime day has been stored.
        if (!storedTime.equals("")) {
            SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy_MM_dd");
            String today = dayFormat.format(new Date());
            String lastSaved = (String) PrefsManager.getInstance().get("currenttime", "");
            long gap = daysBetween(lastSaved, today, "yyyy_MM_dd");
            // A gap of 2 or more means at least one whole day was skipped; yesterday gives 1 and
            // is left alone. The flags are reset, the stored day moves to today, and skin type 0
            // becomes 1 with a ChangeSkinEvent that this activity's own subscriber handles.
            if (gap >= 2L) {
                PrefsManager.getInstance().put("isWatchVideo", false);
                PrefsManager.getInstance().put("isFirstDialog", true);
                PrefsManager.getInstance().put("currenttime", dayFormat.format(new Date()));

                if ((int) PrefsHelper.getDefault("key_skin_type", 0) == 0) {
                    PrefsHelper.putDefault("key_skin_type", 1);
                    EventBus.getDefault().post(new ChangeSkinEvent(true));
                }
            }
        }
        // 2. 跨天处理
        long nowTimestamp = System.currentTimeMillis();
        long lastOpenTs = (long) PrefsManager.getInstance().get("lastTime", 0L);
        // On first launch lastTime is 0: now is stored, but the local copy stays 0, so the code
        // below compares against the epoch day, finds it earlier than today with a gap over 1,
        // starts the streak at 1 and adds one to the day count.
        if (lastOpenTs == 0L) {
            PrefsManager.getInstance().put("lastTime", nowTimestamp);
        }

        String lastDayStr = formatDay(lastOpenTs);
        String todayStr = formatDay(nowTimestamp);
        long deltaDays = daysBetween(lastDayStr, todayStr, "yyyy_MM_dd");
        // daysBetween gives 1 both for the same day and for the day before, so either counts as
        // continuous.
        boolean isContinuous = (deltaDays <= 1L);

        // lastTime is moved to now inside, so later resumes on the same day see no newer day and
        // skip this. Example: last open yesterday gives play count 0, day count +1, streak +1;
        // last open three days ago restarts the streak at 1.
        if (isDayAfter(nowTimestamp, lastOpenTs)) {
            PrefsManager.getInstance().put("lastTime", nowTimestamp);
            PrefsManager.getInstance().put("xulianjishi", 0);
            int dayCount = (int) PrefsManager.getInstance().get("tv_dayCount", 0);
            PrefsManager.getInstance().put("tv_dayCount", dayCount + 1);
            PrefsManager.getInstance().put("fristTab", false);
            PrefsManager.getInstance().put("daojishi", false);
            if (isContinuous) {
                int continuousDays = (int) PrefsManager.getInstance().get("tt_lianxutianshu", 0);
                PrefsManager.getInstance().put("tt_lianxutianshu", continuousDays + 1);
            } else {
                PrefsManager.getInstance().put("tt_lianxutianshu", 1);
            }
        }
    }
}
