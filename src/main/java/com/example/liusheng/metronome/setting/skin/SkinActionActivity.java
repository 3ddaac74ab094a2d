/*
 * Lets the user build a custom skin from a gallery background, an optional Gaussian blur or alpha
 * setting, and one of seven button styles, all previewed live and saved to SettingsStore. onCreate
 * builds the SkinViewModel, and initViews restores saved values and resolves the background
 * through it. Only after that does setupListeners wire the controls. Picking a new image
 * relaunches the screen with the path in the "url" extra. VIP users save directly, while others go
 * through a dialog and a rewarded ad whose RewardCallback writes the same keys.
 */
package com.example.liusheng.metronome.setting.skin;

import app.util.AppUtils;
import app.util.EventTracker;
import app.vip.AdOrVipDialog;
import ad.aggregate.AdAggregator;
import screen.ScreenUtils;
import settings.SettingsStore;
import viewmodel.SkinViewModel;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.example.liusheng.metronome.AppResources;
import com.example.liusheng.metronome.View.SatisfiedView;
import com.example.liusheng.metronome.appBase.BaseActivity;
import com.example.liusheng.metronome.appBase.MApplocation;
import com.example.liusheng.metronome.appBase.MainActivity;
import com.example.liusheng.metronome.appBase.VipActivity;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.velrania.pay.base.iap.IAPCommon;

import java.util.List;

public class SkinActionActivity extends BaseActivity {
    SkinViewModel viewModel;
    String backgroundUrl;
    /**
     * buttonStyle indexes the preview drawables in setButtonStyle, and alphaValue and blurValue
     * mirror the two bars. selectedMode holds the radio id of the mode whose bar was last dragged
     * and stays 0 until a drag starts. These fields are package-private because RewardCallback
     * reads them when saving.
     */
    int buttonStyle = 0, alphaValue = 100, blurValue = 0, selectedMode = 0;
    SatisfiedView satisfiedView;
    private ImageView backgroundImage, previewImage;
    private LinearLayout skinLayout;
    private RadioGroup styleRadioGroup;
    private SeekBar blurSeekBar, alphaSeekBar;
    private View seekBarPanel;
    private TextView promptText;

    /**
     * Clears the application's skin state and launches a new instance of this screen carrying url,
     * which that instance's initViews prefers over the saved background.
     */
    private void restartWithUrl(String url) {
        MApplocation.getInstance().clearSkinState();
        Intent intent = new Intent(SkinActionActivity.this, SkinActionActivity.class);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    /**
     * Asks the view model for a preview of backgroundUrl using the current blur and alpha
     * together, then shows the bitmap. A null bitmap leaves the previous image in place.
     */
    private void renderPreview() {
        viewModel.loadPreview(backgroundUrl, blurValue, alphaValue)
            .observe(this, bitmap -> {
                if (bitmap != null) {
                    backgroundImage.setImageBitmap(bitmap);
                }
            });
    }

    /**
     * Opens the gallery for exactly one image, with camera capture allowed, cropping locked to the
     * screen's width-to-height ratio, and compression on. The choice comes back in
     * onActivityResult under CHOOSE_REQUEST.
     */
    private void pickImage() {
        int screenWidth = ScreenUtils.getScreenWidth();
        int screenHeight = ScreenUtils.getScreenHeight();
        PictureSelector.create(this)
            .openGallery(PictureMimeType.ofImage())
            .theme(AppResources.style.picture_default_style)
            .maxSelectNum(1).minSelectNum(1).imageSpanCount(4)
            .selectionMode(PictureConfig.SINGLE)
            .previewImage(false).previewVideo(false).enablePreviewAudio(false)
            .isCamera(true).isZoomAnim(true).enableCrop(true)
            .compress(true).synOrAsy(true).glideOverride(160, 160)
            .withAspectRatio(screenWidth, screenHeight).hideBottomControls(false)
            .isGif(false).freeStyleCropEnabled(false).minimumCompressSize(100)
            .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * Called from the loadBackground observer in initViews, so the first preview is rendered only
     * after backgroundUrl holds the resolved value.
     */
    private void setupListeners() {
        renderPreview();

        // Checking a radio button swaps the panel and label and pushes the stored value into its
        // bar. It does not change selectedMode, which is what the save step uses to decide what to
        // store.
        styleRadioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == AppResources.id.button0) {
                // The plain option hides the bars but leaves blurValue and alphaValue unchanged.
                seekBarPanel.setVisibility(View.GONE);
            } else if (checkedId == AppResources.id.button1) {
                promptText.setText(getString(AppResources.string.gaussian_blur));
                seekBarPanel.setVisibility(View.VISIBLE);
                blurSeekBar.setProgress(blurValue);
            } else if (checkedId == AppResources.id.button2) {
                promptText.setText(getString(AppResources.string.alp_value));
                seekBarPanel.setVisibility(View.VISIBLE);
                // The alpha option writes to alphaSeekBar, which also triggers alphaSeekBar's
                // listener.
                alphaSeekBar.setProgress(alphaValue);
            }
        });

        blurSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser is ignored, so programmatic setProgress calls from the radio listener
                // also update blurValue and redraw the preview.
                blurValue = progress;
                Log.e(getClass().getSimpleName(), "高斯模糊 : " + blurValue);
                renderPreview();
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) { selectedMode = AppResources.id.button1; }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {}
        });

        alphaSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                alphaValue = progress;
                Log.e(getClass().getSimpleName(), "透明度 : " + alphaValue);
                renderPreview();
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) { selectedMode = AppResources.id.button2; }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {}
        });

        findViewById(AppResources.id.btnUpImage).setOnClickListener(v -> pickImage());

        findViewById(AppResources.id.btnSave).setOnClickListener(v -> {
            EventTracker.trackEvent(this, "skin_customize_save", "皮肤界面-自定义-保存");
            // Non-VIP users get the ad-or-VIP dialog and nothing is stored here.
            // RewardCallback.onAdProgress repeats the steps below.
            if (!IAPCommon.getInstance().isVIP()) {
                runOnUiThread(() -> showVipDialog(getString(AppResources.string.watch_rewarded_ad_free_skin)));
                return;
            }
            SettingsStore.getInstance().putBoolean("KEY_IS_DIY", true);
            SettingsStore.getInstance().putInt("KEY_BUTTON_STYLE", buttonStyle);
            SettingsStore.getInstance().putString("KEY_DIY_BG", backgroundUrl);

            // For example, dragging blur to 30 stores KEY_GAUSSIAN_BLUR_VALUE 30 and KEY_AL_VALUE
            // 0. For the plain option neither key is written, and the earlier values stay.
            if (selectedMode == AppResources.id.button0) {
            } else if (selectedMode == AppResources.id.button1) {
                SettingsStore.getInstance().putInt("KEY_AL_VALUE", 0);
                SettingsStore.getInstance().putInt("KEY_GAUSSIAN_BLUR_VALUE", blurValue);
            } else if (selectedMode == AppResources.id.button2) {
                SettingsStore.getInstance().putInt("KEY_GAUSSIAN_BLUR_VALUE", 0);
                SettingsStore.getInstance().putInt("KEY_AL_VALUE", alphaValue);
            }

            // This flag makes onBackPressed apply the style and return to MainActivity.
            AppUtils.getSkinState().setSkinChanged(true);
            ToastUtils.showShort(getString(AppResources.string.save_successful_prompt));
            satisfiedView.markRated();
            EventTracker.trackEvent(this, "skin_customize_save_success", "皮肤界面-自定义-保存成功");
            SkinActionActivity.this.onBackPressed();
        });

        findViewById(AppResources.id.iv_title_back).setOnClickListener(v -> finish());
        // Both save paths read satisfiedView. They can only start from the save button, which is
        // wired in this same method, so the field is set by the time either runs.
        satisfiedView = findViewById(AppResources.id.view_satisfied);
        satisfiedView.showIfNeeded();
    }

    /**
     * Without a connection it shows a network-error toast and still asks the aggregator for the
     * first loaded rewarded ad under "skin_diy". RewardCallback handles the result.
     */
    private void requestRewardAd() {
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort(getString(com.wm.common.AppResources.string.network_error));
        }
        AdAggregator.getInstance().showFirstLoadedRewardAd(this, "skin_diy", new RewardCallback(this));
    }

    /**
     * Offers either a subscription, which opens VipActivity with the source "skin_save", or a
     * rewarded ad through requestRewardAd.
     */
    private void showVipDialog(String prompt) {
        new AdOrVipDialog(this, prompt, true, "SpectrumActivity") {
            @Override
            public void onSubscribeClick() {
                Intent intent = new Intent(SkinActionActivity.this, VipActivity.class);
                intent.putExtra(VipActivity.PATH_SOURCE_KEY, "skin_save");
                SkinActionActivity.this.startActivity(intent);
            }

            @Override
            public void onWatchAdClick() {
                requestRewardAd();
            }
        }.show();
    }

    @Override
    protected int getLayoutId() {
        return AppResources.layout.activity_skin;
    }

    @Override
    protected void initViews() {
        backgroundImage = findViewById(AppResources.id.imgBackground);
        previewImage = findViewById(AppResources.id.imgPreview);
        skinLayout = findViewById(AppResources.id.skin_layout);
        styleRadioGroup = findViewById(AppResources.id.radioGroup);
        seekBarPanel = findViewById(AppResources.id.rl_seekBar);
        blurSeekBar = findViewById(AppResources.id.sbBar);
        promptText = findViewById(AppResources.id.tvActionPrompt);
        alphaSeekBar = findViewById(AppResources.id.sbBar2);

        // Saved DIY values are restored only when KEY_IS_DIY is set. Otherwise style 0, alpha 100,
        // blur 0 and a null background are used.
        if (SettingsStore.getInstance().getBoolean("KEY_IS_DIY", false)) {
            buttonStyle = SettingsStore.getInstance().getInt("KEY_BUTTON_STYLE", 0);
            backgroundUrl = SettingsStore.getInstance().getString("KEY_DIY_BG", null);
            alphaValue = SettingsStore.getInstance().getInt("KEY_AL_VALUE", 100);
            blurValue = SettingsStore.getInstance().getInt("KEY_GAUSSIAN_BLUR_VALUE", 0);
        }

        // The bars are set before setupListeners attaches their listeners, so these calls render
        // no preview.
        blurSeekBar.setProgress(blurValue);
        alphaSeekBar.setProgress(alphaValue);

        // A non-empty "url" extra, as set by restartWithUrl, overrides the saved background.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("url"))) {
            backgroundUrl = getIntent().getStringExtra("url");
        }

        // setupListeners runs inside this observer, once for each value delivered, after
        // backgroundUrl takes the resolved value.
        viewModel.loadBackground(backgroundUrl).observe(this, url -> {
            backgroundUrl = url;
            setupListeners();
        });
    }

    @Override
    protected void initData() {
        // Applies the current buttonStyle to the highlight and the preview image.
        setButtonStyle(buttonStyle);
    }

    /**
     * Every child of skinLayout must be an ImageView, because its index becomes its tag and its
     * style number. When buttonStyle is 2, child 2 gets the diy_dot background, and clicking it
     * calls setButtonStyle(2). The click listeners are reattached on each refresh, and the method
     * returns early while skinLayout is null.
     */
    void refreshStyleButtons() {
        if (skinLayout == null) return;
        for (int i = 0; i < skinLayout.getChildCount(); i++) {
            ImageView view = (ImageView) skinLayout.getChildAt(i);
            view.setTag(i);
            if (i == buttonStyle) {
                view.setBackground(getResources().getDrawable(AppResources.drawable.diy_dot));
            } else {
                view.setBackgroundColor(Color.TRANSPARENT);
            }
            view.setOnClickListener(v -> setButtonStyle(Integer.parseInt(v.getTag().toString())));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            if (!AppUtils.isEmpty(selectList)) {
                LocalMedia media = selectList.get(0);
                // The path preference is the compressed file, then the cropped file, then the
                // original path.
                String url = media.isCompressed() ? media.getCompressPath()
                    : (media.isCut() ? media.getCutPath() : media.getPath());
                // Each url the view model delivers relaunches this screen through restartWithUrl
                // instead of updating it in place.
                viewModel.loadBackground(url).observe(this, SkinActionActivity.this::restartWithUrl);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // When a save has set the flag, it is cleared first and the style is applied through
        // setSkinTypeAndReset. MainActivity is then started and this screen finishes.
        // super.onBackPressed runs in both cases.
        if (AppUtils.getSkinState().isSkinChanged()) {
            AppUtils.getSkinState().setSkinChanged(false);
            setSkinTypeAndReset(buttonStyle);
            startActivity(new Intent(SkinActionActivity.this, MainActivity.class));
            finish();
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The view model must exist before initViews runs, because initViews observes
        // loadBackground from it.
        viewModel = new ViewModelProvider(this, new ViewModelProvider.AndroidViewModelFactory(getApplication())).get(SkinViewModel.class);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only logs the incoming url; the screen is not reloaded from it.
        Log.e(getClass().getSimpleName(), "intent : " + intent.getStringExtra("url"));
    }

    /**
     * Styles 0 to 6 map to seven preview drawables. Any other value still moves the highlight but
     * leaves the preview as it was. The tracking event fires on every call, including the one from
     * initData.
     */
    void setButtonStyle(int style) {
        buttonStyle = style;
        refreshStyleButtons();
        switch (buttonStyle) {
            case 0: previewImage.setImageDrawable(getDrawable(AppResources.drawable.preview_black)); break;
            case 1: previewImage.setImageDrawable(getDrawable(AppResources.drawable.preview_white)); break;
            case 2: previewImage.setImageDrawable(getDrawable(AppResources.drawable.preview_pink)); break;
            case 3: previewImage.setImageDrawable(getDrawable(AppResources.drawable.preview_tec)); break;
            case 4: previewImage.setImageDrawable(getDrawable(AppResources.drawable.preview_sky)); break;
            case 5: previewImage.setImageDrawable(getDrawable(AppResources.drawable.preview_gold)); break;
            case 6: previewImage.setImageDrawable(getDrawable(AppResources.drawable.preview_green)); break;
        }
        EventTracker.trackEvent(this, "skin_customize_bg_type", "自定义皮肤-裁剪完成");
    }
}
