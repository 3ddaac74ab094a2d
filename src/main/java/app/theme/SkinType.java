/*
 * Lists the selectable skins, each with a preview drawable, a title string, a preference key and
 * the tracking event logged when it is picked. Each constant's unlock state is worked out once,
 * when the enum is initialized. Constants marked unlocked stay unlocked. The others read their
 * stored flag from PrefsHelper, falling back to false.
 */
package app.theme;

import app.core.PrefsHelper;

import com.example.liusheng.metronome.R;

public enum SkinType {

    /**
     * Black and White pass true, so they are unlocked whatever their preference key holds.
     */
    Black(R.drawable.preview_skin_dark, R.string.classic_black, true, "key_skin_k_black", new SkinTrackEvent("skin_black", "皮肤界面-黑色皮肤-点击")),
    White(R.drawable.preview_skin_whtie, R.string.classic_white, true, "key_skin_k_white", new SkinTrackEvent("skin_white", "皮肤界面-白色皮肤-点击")),
    Pink(R.drawable.preview_skin_pink, R.string.sakura_pink, false, "key_is_free_skin_sakura_pink", new SkinTrackEvent("skin_pink", "皮肤界面-樱花粉-点击")),
    TechBlack(R.drawable.preview_skin_techblack, R.string.technology_black, false, "key_is_free_skin_tec_black", new SkinTrackEvent("skin_tec_black", "皮肤界面-科技黑-点击")),
    Sky(R.drawable.preview_skin_sky, R.string.sky_blue, false, "key_is_free_skin_blue", new SkinTrackEvent("skin_sky", "皮肤界面-天空蓝-点击")),
    Gold(R.drawable.preview_skin_real, R.string.glazed_gold, false, "key_is_free_skin_write", new SkinTrackEvent("skin_real", "皮肤界面-写实型-点击")),
    Green(R.drawable.green_preview_skin_carton,R.string.skin_green, false, "key_is_free_skin_green", new SkinTrackEvent("skin_green","皮肤界面-卡通绿-点击"));

    public int previewResId;
    public int titleResId;

    /**
     * 是否解锁
     */
    public boolean unlocked;
    public String prefKey;

    public SkinTrackEvent trackEvent;

    SkinType(int previewResId, int titleResId, boolean unlocked, String prefKey, SkinTrackEvent skinTrackEvent) {
        this.previewResId = previewResId;
        this.titleResId = titleResId;
        // Runs once at enum initialization, so a flag saved afterwards shows up here only if
        // unlocked is also assigned directly. The preference is read only when the built-in flag
        // is false.
        this.unlocked = unlocked || (Boolean) PrefsHelper.getDefault(prefKey, Boolean.FALSE);
        this.prefKey = prefKey;
        this.trackEvent = skinTrackEvent;
    }
}
