/*
 * Shows every SkinType as a grid of preview cards, lets the user pick one, repaints this screen in
 * the chosen skin and starts the main screen on back when the skin changed. A tap goes from the
 * item click listener to onSkinItemSelected. Skin 0, or any skin for a VIP user, is applied at
 * once through applySkin and ThemeAdapter.selectItem; other skins open a dialog offering a
 * subscription or a reward ad, whose RewardCallback repeats those steps. Grid positions double as
 * skin ordinals because buildThemeList adds one item per enum value in order. A separate custom
 * path opens the image picker and passes the chosen file to SkinActionActivity.
 */
package com.example.liusheng.metronome.setting.theme;

import app.util.EventTracker;

import app.util.StatusBarHelper;

import app.util.AppUtils;

import app.core.PrefsHelper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.liusheng.metronome.R;
import com.example.liusheng.metronome.View.SatisfiedView;
import com.example.liusheng.metronome.appBase.BaseActivity;
import com.example.liusheng.metronome.appBase.MApplocation;
import com.example.liusheng.metronome.appBase.MainActivity;
import com.example.liusheng.metronome.appBase.VipActivity;
import com.example.liusheng.metronome.setting.skin.SkinActionActivity;
import com.example.liusheng.metronome.setting.theme.data.ThemeAdapter;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.velrania.pay.base.iap.IAPCommon;

import java.util.ArrayList;
import java.util.List;

import app.vip.AdOrVipDialog;

import ad.aggregate.AdAggregator;

import app.theme.SkinType;
import app.theme.ThemeItem;

import settings.SettingsStore;
import screen.ScreenUtils;

/**
 * 皮肤列表页：展示皮肤与 VIP 状态、应用皮肤并处理权益后续操作。
 */
public class SkinListActivity extends BaseActivity {

    // 当前选中的皮肤索引
    int selectSkinType = -1;
    ImageView backButton;
    TextView titleView;
    LinearLayout rootLayout;
    RecyclerView recyclerView;
    LinearLayout diyLayout;
    SatisfiedView satisfiedView;
    /**
     * Package-visible, like selectSkinType, so RewardCallback can move the tick after a reward.
     */
    ThemeAdapter adapter;
    View bottomLine;

    private ThemeItem lastSelectSkin = null;
    private boolean adapterUpdate = false;  // 标记是否需要刷新


    @Override
    protected int getLayoutId() {
        return R.layout.activity_skin_list;
    }

    @Override
    protected void afterInitData() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void initViews() {
        backButton = findViewById(R.id.iv_skin_back);
        titleView = findViewById(R.id.tv_skin_title);
        rootLayout = findViewById(R.id.ll_skin_root);
        recyclerView = findViewById(R.id.skin_recycler_view);
        satisfiedView = findViewById(R.id.view_satisfied);
        bottomLine = findViewById(R.id.view_bottom_line);
        diyLayout = findViewById(R.id.ll_to_diy);
        satisfiedView.showIfNeeded();
    }

    @Override
    protected void initData() {
        adapter = new ThemeAdapter();
        boolean isLargeScreen = BaseActivity.isLargeScreen(this);
        // Large screens get four columns, others two.
        final int spanCount = isLargeScreen ? 4 : 2;
        GridLayoutManager layoutManager = new GridLayoutManager(this, spanCount, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Filled before the click listener is set; the item order fixes the position-to-skin
        // mapping that onSkinItemSelected relies on.
        adapter.replaceData(buildThemeList());
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Object item = adapter.getItem(position);
                // The position is passed on as the skin type, and the tracking call uses the event
                // id and name stored on the tapped item.
                if (item != null && item instanceof ThemeItem) {
                    ThemeItem skinItem = (ThemeItem) item;

                    onSkinItemSelected(skinItem, position);
                    Context context = MApplocation.getInstance();
                    EventTracker.trackEvent(context, skinItem.trackEvent.skinId, skinItem.trackEvent.eventName);
                }
            }
        });
        // Custom-skin path: the picker result comes back through onActivityResult under request
        // code 188.
        diyLayout.setOnClickListener(v -> {
            EventTracker.trackEvent(SkinListActivity.this,"skin_customize", "皮肤界面-自定义-点击");
            openGalleryPicker(this);
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the picker opened by openGalleryPicker uses 188, so any other request or a
        // cancelled pick is ignored.
        if (resultCode != RESULT_OK || requestCode != 188) {
            return;
        }

        List<LocalMedia> resultList = PictureSelector.obtainMultipleResult(data);
        if (AppUtils.isEmpty(resultList)) {
            return;
        }

        LocalMedia localMedia = resultList.get(0);

        // Prefer the compressed file, then the cropped one, then the original. Because
        // openGalleryPicker turns on both cropping and compression, a compressed result wins even
        // when the image was also cropped.
        String path = localMedia.getPath();
        if (localMedia.isCompressed()) {
            path = localMedia.getCompressPath();
        } else if (localMedia.isCut()) {
            path = localMedia.getCutPath();
        }
        MApplocation.getInstance().clearSkinState();
        Intent intent = new Intent(SkinListActivity.this, SkinActionActivity.class);
        intent.putExtra("url", path);
        startActivity(intent);
    }


    @Override
    public void onBackPressed() {
        //判断是否更改皮肤
        if (AppUtils.getInstance().isSkinChanged()) {
            // When a skin was applied during this visit, the custom-skin flag and the changed flag
            // are reset before MainActivity is started with an exit animation. Clearing the
            // changed flag first means a second back press does not start MainActivity again.
            SettingsStore.getInstance().putBoolean("KEY_IS_DIY", false);
            AppUtils.getInstance().setSkinChanged(false);
            backButton.setOnClickListener(null);//防止多次点击
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            overridePendingTransition(0, R.anim.translate_out);
        }
        // Reached in both branches, after MainActivity has been started when the skin changed.
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Applies a pending unlock each time the screen becomes visible.
        refreshAdapterIfNeeded();
    }

    /**
     * 构建皮肤选项列表，从SkinType枚举生成
     */
    private List buildThemeList() {
        List<ThemeItem> skins = new ArrayList<>();
        Context context = MApplocation.getInstance();
        
        // Stored skin ordinal, with 0 passed as the default; the item with the matching ordinal
        // starts checked.
        int currentSkinType = (int) PrefsHelper.getDefault("key_skin_type", 0);
        
        // Adds one item per enum constant in declaration order, so an item's position equals its
        // constant's ordinal; for example, the third constant sits at position 2.
        for (SkinType skinType : SkinType.values()) {
            skins.add(new ThemeItem(
                    true,
                    context.getString(skinType.titleResId),
                    skinType.previewResId,
                    skinType.ordinal() == currentSkinType,
                    skinType.prefKey,
                    skinType.trackEvent
            ));
        }
        
        return skins;
    }

    /**
     * 应用皮肤
     *
     * @param skinType 皮肤类型
     */
    final void applySkin(int skinType) {
        // Compared with the stored value, not selectSkinType, so picking the skin already saved
        // does nothing even while selectSkinType is still -1.
        int currentBgType = (int) PrefsHelper.getDefault("key_skin_type", 0);
        //避免用户点击白色在切换白色
        if (currentBgType == skinType) {
            return;
        }
        // Repaints this screen, flags the change for onBackPressed, then hands the value to
        // setSkinType.
        updateSkinUi(skinType);
        AppUtils.getInstance().setSkinChanged(true);
        
        setSkinType(skinType);
    }

    /**
     * 皮肤选项被选择
     */
    private void onSkinItemSelected(ThemeItem skinItem, int selectSkinType) {
        // 保存最后点击的 Item
        lastSelectSkin = skinItem;
        // 检测会员
        if (!IAPCommon.getInstance().isVIP() && selectSkinType != 0) {
            // Non-VIP users can take only position 0 directly. Any other position goes through the
            // dialog, and the choice is applied later by RewardCallback if the ad is watched.
            String skinActionStr = getString(R.string.watch_rewarded_ad_free_skin);
            runOnUiThread(() -> showVipDialog(skinActionStr,selectSkinType));
        } else {
            // selectSkinType starts at -1, so the first tap always passes this check. For example,
            // with skin 0 stored, tapping item 0 sets selectSkinType to 0, applySkin returns early
            // and the tick is redrawn on item 0.
            if (this.selectSkinType == selectSkinType) return;
            this.selectSkinType = selectSkinType;
            applySkin(selectSkinType);
            adapter.selectItem(selectSkinType);
        }
    }

    /**
     * 打开图库选择器
     */
    public static void openGalleryPicker(Activity activity) {
        int screenWidth = ScreenUtils.getScreenWidth();
        int screenHeight = ScreenUtils.getScreenHeight();

        // Single-image pick with camera, followed by a crop locked to the screen's width-to-height
        // ratio and then compression. A 1080x2340 screen, for example, gives a 1080:2340 crop box.
        // The request code 188 is the one checked in onActivityResult.
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_default_style)
                .maxSelectNum(1)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(1)
                .previewImage(false)
                .previewVideo(false)
                .enablePreviewAudio(false)
                .isCamera(true)
                .isZoomAnim(true)
                .enableCrop(true)
                .compress(true)
                .synOrAsy(true)
                .glideOverride(160, 160)
                .withAspectRatio(screenWidth, screenHeight)
                .hideBottomControls(false)
                .isGif(false)
                .freeStyleCropEnabled(false)
                .minimumCompressSize(100)
                .forResult(188);
    }

    /**
     * 刷新Adapter（如果有解锁项）
     */
    private void refreshAdapterIfNeeded() {
        // The flag is cleared before unlocking, so one request unlocks once; the null check skips
        // the unlock when the adapter does not exist yet.
        if (adapterUpdate) {
            adapterUpdate = false;
            if (adapter != null) {
                adapter.unlockAll();
            }
        }
    }

    private void showVipDialog(String message, final int skinType) {
        // The dialog's two buttons lead either to the VIP page tagged with source "skin_change" or
        // to a reward ad for the tapped skin.
        new AdOrVipDialog(this, message, true, "skin_change") {
            @Override
            public void onSubscribeClick() {
                Intent intent = new Intent(SkinListActivity.this, VipActivity.class);
                intent.putExtra(VipActivity.PATH_SOURCE_KEY, "skin_change");
                startActivity(intent);
            }

            @Override
            public void onWatchAdClick() {
                showRewardAd(skinType);
            }
        }.show();
    }

    /**
     * 显示激励广告
     */
    private void showRewardAd(int skinType) {
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort(getString(com.wm.common.R.string.network_error));
        }
        // The RewardCallback carries skinType, so the skin applied after the ad is the one tapped,
        // not whatever is selected by then.
        AdAggregator.getInstance().showFirstLoadedRewardAd(this, "skin_list", new RewardCallback(this, skinType));
    }

    private void updateSkinUi(int skinType) {
        // Repaints each tinted part of this screen from the colour and icon switches below.
        satisfiedView.markRated();
        rootLayout.setBackgroundColor(getSkinBackgroundColor(skinType));
        titleView.setTextColor(getTitleColor(skinType));
        backButton.setImageResource(getBackIconRes(skinType));
        bottomLine.setBackgroundColor(getBottomLineColor(skinType));
        StatusBarHelper.setStatusBarStyle(this, isLightTheme(skinType));
    }

    /**
     * Maps a skin ordinal to its background colour. Skins 1 and 6 share a colour, and 3 has no
     * case of its own, so it falls to the default dark colour, the same as 0.
     */
    private int getSkinBackgroundColor(int skinType) {
        int colorRes;
        switch (skinType) {
            case 1:
                colorRes = R.color.color_e9ebf7;
                break;
            case 2:
                colorRes = R.color.color_ffedf2;
                break;
            case 4:
                colorRes = R.color.color_e2eefa;
                break;
            case 5:
                colorRes = R.color.color_282828;
                break;
            case 6:
                colorRes = R.color.color_e9ebf7;
                break;
            case 0:
            default:
                colorRes = R.color.color_1d1d1d;
                break;
        }
        return ContextCompat.getColor(this, colorRes);
    }

    /**
     * Skins 1, 2, 4 and 6 have light backgrounds and take dark text; all others take white. For
     * example, skin 5 gets white text on its dark background.
     */
    private int getTitleColor(int skinType) {
        int colorRes;
        switch (skinType) {
            case 1:
            case 2:
            case 4:
            case 6:
                colorRes = R.color.color_252525;
                break;
            case 0:
            case 3:
            case 5:
            default:
                colorRes = R.color.color_white;
                break;
        }
        return ContextCompat.getColor(this, colorRes);
    }

    /**
     * Same light/dark split as getTitleColor, applied to the divider under the title.
     */
    private int getBottomLineColor(int skinType) {
        int colorRes;
        switch (skinType) {
            case 1:
            case 2:
            case 4:
            case 6:
                colorRes = R.color.color_e0e2ed;
                break;
            case 3:
            case 5:
            case 0:
            default:
                colorRes = R.color.color_3b3b3b;
                break;
        }
        return ContextCompat.getColor(this, colorRes);
    }

    /**
     * Light skins 1, 2, 4 and 6 get the black back icon drawable, like their dark title, while 0,
     * 3, 5 and any other value get the white one.
     */
    private int getBackIconRes(int skinType) {
        switch (skinType) {
            case 1:
            case 2:
            case 4:
            case 6:
                return R.drawable.ic_arrow_back_24_black;
            case 0:
            default:
                return R.drawable.ic_arrow_back_24_white;
        }
    }

}
