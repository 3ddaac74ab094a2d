/*
 * Base for the app's screens. onCreate picks a theme from the stored skin index and styles the
 * status bar. It then inflates the subclass layout and runs the hooks initViews, initData and
 * afterInitData, in that order. The skin index is kept in the default prefs under "key_skin_type"
 * and read through applyTheme; setSkinType writes it and then asks the application object to
 * finish activities. After inflation, skin background and colors are applied to the whole decor
 * view, orientation is chosen from the screen size class, and a "<ClassName>_onCreate" event is
 * tracked.
 */
package com.example.liusheng.metronome.appBase;

import app.util.AppUtils;
import app.util.EventTracker;
import app.util.StatusBarHelper;

import app.core.PrefsHelper;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.view.ViewCompat;

import com.example.liusheng.metronome.R;
import com.example.liusheng.metronome.game.BeatTrainingActivity;
import com.example.liusheng.metronome.game.BeatTrainingNewActivity;
import com.example.liusheng.metronome.game.rhythm.RhythmActivity;
import com.example.liusheng.metronome.setting.skin.SkinActionActivity;

import java.util.Arrays;
import java.util.List;

import screen.ScreenUtils;
import settings.SettingsStore;
import theme.ColorUtils;
import locale.LocaleWrapper;

/**
 * Activity 基类
 * 职责：
 * 1. 根据主题切换状态栏颜色；
 * 2. App语言设置；
 * 3. 上报页面创建事件；
 * 4. 中小屏支持竖屏，大屏支持横竖屏；
 * 5. 提供界面初始化模版方法；
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * A style's position in this array is its skin index in getThemeStyle and isLightTheme, so the
     * order must match their switch cases: index 0 is black and index 7 is customize.
     */
    Integer[] themeStyles = {
            R.style.Theme_black,
            R.style.Theme_white,
            R.style.Theme_pink,
            R.style.Theme_tec_black,
            R.style.Theme_blue,
            R.style.Theme_write,
            R.style.Theme_green,
            R.style.Theme_customize,
    };

    public static boolean isLargeScreen(Context context) {
        // Masks the screen-size bits of screenLayout (mask 15). Size values 3 and 4 are the large
        // and xlarge classes, so only those count as large screens.
        return (context.getResources().getConfiguration().screenLayout & 15) >= 3;
    }


    /**
     * 布局ID
     */
    protected abstract int getLayoutId();

    /**
     * 初始化界面
     */
    protected abstract void initViews();

    /**
     * 初始化数据
     */
    protected abstract void initData();

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context here applies the app's locale to every resource lookup of the
        // activity, including the layout inflated in onCreate.
        super.attachBaseContext(LocaleWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Night mode is forced off so the day resources are always used, and the skin alone
        // decides colors.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        // The theme must be set before super.onCreate and setContentView, or the inflated views
        // would not pick up the skin's attributes.
        applyTheme();
        super.onCreate(savedInstanceState);
        preSetContent();
        try {
            setContentView(getLayoutId());
        } catch (Exception e) {
            // If inflating with the stored skin throws, the theme falls back to black and the
            // layout is inflated again; the stored skin value is not changed.
            applyThemeById(R.style.Theme_black);
            setContentView(getLayoutId());
        } finally {
            // These run in finally so the hooks follow both the normal and the fallback inflation;
            // if the second inflation also throws, they still run before the exception leaves
            // onCreate.
            initViews();
            initData();
            afterInitData();
            applyScreenLayout();
            ViewGroup content = (ViewGroup) getWindow().getDecorView();
            // These four screens keep their own background, but every screen still gets the skin
            // colors on the next line.
            if (!(this instanceof SkinActionActivity)
                    && !(this instanceof RhythmActivity)
                    && !(this instanceof BeatTrainingActivity)
                    && !(this instanceof BeatTrainingNewActivity))
                ColorUtils.applySkinBackground(content);
            ColorUtils.applySkinColors(content);
        }

        EventTracker.trackEventArgs(this.getClass().getSimpleName() + "_onCreate");
    }

    protected void preSetContent() {
    }

    /**
     * Stores the skin index and lets the application finish activities through applySkinMode; the
     * theme is not reapplied here, so the new skin shows when an activity runs onCreate again and
     * reads the stored value.
     */
    public void setSkinType(int id) {
        MApplocation application = MApplocation.getInstance();
        PrefsHelper.putDefault("key_skin_type", id);
        application.applySkinMode();
    }

    /**
     * Writes the same key as setSkinType but then delegates to applyDefaultSkin instead of
     * applySkinMode.
     */
    public void setSkinTypeAndReset(int id) {
        MApplocation application = MApplocation.getInstance();
        PrefsHelper.putDefault("key_skin_type", id);
        application.applyDefaultSkin();
    }


    public int getThemeColor(int colorId) {
        return AppUtils.getColor(this, colorId);
    }

    /**
     * 调用顺序：
     * 1. onCreate;
     * 2. setContentView(getLayoutId());
     * 3. initViews();
     * 4. initData();
     */
    protected void afterInitData() {

    }


    /**
     * 根据皮肤类型返回主题样式
     *
     * @param id
     */
    protected int getThemeStyle(int id) {
        // Accepts either a skin index or a style resource id; a style id found in themeStyles is
        // first turned into its index. Example: getThemeStyle(R.style.Theme_blue) becomes index 4
        // and returns Theme_blue, getThemeStyle(4) also returns Theme_blue, and any value outside
        // 1..7 after conversion returns Theme_black.
        List<Integer> asList = Arrays.asList(themeStyles);
        if (asList.indexOf(id) != -1) {
            id = asList.indexOf(id);
        }
        int styleId = R.style.Theme_black;
        switch (id) {
            case 1://白色主题
                styleId = R.style.Theme_white;
                break;
            case 2://粉色主题
                styleId = R.style.Theme_pink;
                break;
            case 3://黑科技
                styleId = R.style.Theme_tec_black;
                break;
            case 4://蓝色主题
                styleId = R.style.Theme_blue;
                break;
            case 5:
                styleId = R.style.Theme_write;
                break;
            case 6:
                styleId = R.style.Theme_green;
                break;
            case 7://自定义
                styleId = R.style.Theme_customize;
                break;
            default://黑色主题
                styleId = R.style.Theme_black;
        }
        return styleId;
    }


    protected boolean isLightTheme(int id) {
        // Uses the same index-or-style conversion as getThemeStyle. It returns true for indexes 1,
        // 2, 4, 6 and 7 and false for 0, 3, 5 and any other value; for example index 3 gives
        // false.
        List<Integer> asList = Arrays.asList(themeStyles);
        if (asList.indexOf(id) != -1) {
            id = asList.indexOf(id);
        }
        boolean isLightTheme = false;
        switch (id) {
            case 1://白色主题
                isLightTheme = true;
                break;
            case 2://粉色主题
                isLightTheme = true;
                break;
            case 3://黑科技
                isLightTheme = false;
                break;
            case 4://蓝色主题
                isLightTheme = true;
                break;
            case 5:
                isLightTheme = false;
                break;
            case 6:
                isLightTheme = true;
                break;
            case 7://自定义
                isLightTheme = true;
                break;
            default:
                isLightTheme = false;
        }
        return isLightTheme;
    }


    protected boolean isCurrentLightTheme() {
        // Reads the stored skin index, 0 when unset, and returns the negation of isLightTheme for
        // it, so index 0 yields true.
        return !isLightTheme((Integer) PrefsHelper.getDefault("key_skin_type", 0));
    }


    /**
     * The flag belongs to this window only, so it keeps the screen on just while this activity's
     * window is visible.
     */
    public void setKeepScreenOn(boolean isOn) {
        if (isOn) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    private void applyStatusBarStyle() {
        // With the DIY setting on, the status bar gets a solid mist_color background and content
        // stays below it. System UI flags are reset to 0, which also clears a light-status-bar
        // flag until StatusBarHelper sets it again in applyThemeById.
        if (SettingsStore.getInstance().getBoolean("KEY_IS_DIY", false)) {
            Window window = getWindow();
            View decorView = window.getDecorView();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(AppUtils.getColor(this, R.attr.mist_color));
            decorView.setSystemUiVisibility(0);
            // The content view has no child yet when this runs from onCreate before
            // setContentView, hence the null check.
            View mChildView = ((ViewGroup) window.findViewById(android.R.id.content)).getChildAt(0);
            if (mChildView != null) {
                ViewCompat.setFitsSystemWindows(mChildView, false);
                ViewCompat.requestApplyInsets(mChildView);
            }
            return;
        }
        // Otherwise content is laid out behind a transparent status bar, and the first child is
        // told to fit system windows so it is padded below the bar. Before inflation there is no
        // child, so that padding is not set in this pass.
        ViewGroup mContentView = (ViewGroup) findViewById(Window.ID_ANDROID_CONTENT);
        if (mContentView.getChildCount() > 0) {
            ViewGroup mChildView = (ViewGroup) mContentView.getChildAt(0);
            if (mChildView != null) {
                mChildView.setFitsSystemWindows(true);
            }
        }
        Window window = getWindow();
        View decorView = window.getDecorView();
        int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        decorView.setSystemUiVisibility(option);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    protected void applyTheme() {
        // The skin index defaults to 0, which maps to the black theme.
        int currentSkin = (int) PrefsHelper.getDefault("key_skin_type", 0);
        applyThemeById(currentSkin);
    }

    protected void applyThemeById(int skinId) {
        setTheme(getThemeStyle(skinId));
        applyStatusBarStyle();
        StatusBarHelper.setLightMode(this, isLightTheme(skinId));
    }

    /**
     * 恢复屏幕方向
     */
    protected void resetOrientation() {
        // UNSPECIFIED lets the system choose the orientation, so the screen follows device
        // rotation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    protected void setDefaultWindowLayout() {
        ScreenUtils.applyDefaultOrientation(this);
    }


    protected void applyScreenLayout() {
        // Large and xlarge screens may rotate freely; smaller ones get the default orientation
        // from ScreenUtils.
        if (BaseActivity.isLargeScreen(this)) {
            resetOrientation();
        } else {
            setDefaultWindowLayout();
        }
    }

}
