/*
 * Sets up the metronome screen on top of BaseMetronomeActivity with its own layout and status bar.
 * On every resume it re-tints four icons with the theme's btn_color attribute, picking the
 * subdivision icon by the current subdivision index.
 */
package com.example.liusheng.metronome.setting;

import app.util.AppUtils;
import screen.ScreenUtils;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.example.liusheng.metronome.R;

/**
 * 节拍器管理界面
 */
public class MetronomeActivity extends BaseMetronomeActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_metronome;
    }

    @Override
    protected void initStatusBar() {
        ScreenUtils.setStatusBar(this);
    }

    // 用颜色属性给图标着色
    public Drawable getTintedDrawable(int drawableId, int colorId) {
        // Both ids are passed on as given. The returned drawable gets a SRC_ATOP color filter, so
        // the color replaces the icon's visible pixels while transparent areas stay transparent.
        Drawable icon = AppUtils.getDrawable(this, drawableId);
        icon.setColorFilter(AppUtils.getColor(this, colorId), PorterDuff.Mode.SRC_ATOP);
        return icon;
    }
    @Override
    public void onResume() {
        super.onResume();
        // Tinting runs on each resume so the icons follow the current theme attributes.
        ImageView changjingIcon = findViewById(R.id.iv_changjing_icon);
        ImageView paishenIcon = findViewById(R.id.reshengimage);
        ImageView landIcon = findViewById(R.id.iv_land);
        ImageView xifenIcon = findViewById(R.id.xifenjiepai);
        // When the layout has no scene icon, the method stops before touching any view.
        if (changjingIcon == null) {
            return;
        }
        paishenIcon.setImageDrawable(getTintedDrawable(R.attr.home_icon_reshen1, R.attr.btn_color));
        changjingIcon.setImageDrawable(getTintedDrawable(R.attr.home_icon_musiclist, R.attr.btn_color));
        landIcon.setImageDrawable(getTintedDrawable(R.attr.icon_hsp, R.attr.btn_color));
        // The subdivision icon comes from the base class's attribute array, at the current
        // subdivision index.
        xifenIcon.setImageDrawable(getTintedDrawable(getSubdivisionIconAttrs()[getSubdivisionIndex()], R.attr.btn_color));
    }
}
