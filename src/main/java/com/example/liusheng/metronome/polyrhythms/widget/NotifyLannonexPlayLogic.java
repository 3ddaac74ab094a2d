package com.example.liusheng.metronome.polyrhythms.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.example.liusheng.metronome.polyrhythms.config.LannonexConfig;

/**
 * Base class for views that hold a LannonexConfig. A default config is created so the setters
 * work before setConfig is called.
 */
public abstract class NotifyLannonexPlayLogic extends FrameLayout
{
    protected LannonexConfig config;

    public NotifyLannonexPlayLogic(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.config = LannonexConfig.createDefault();
    }

    public LannonexConfig getConfig() {
        return this.config;
    }

    public void setConfig(LannonexConfig config) {
        this.config = config;
    }

    /**
     * Changes the shared Lannonex inside the config directly; nothing is redrawn here.
     */
    public void setInnerDotCount(int dotCount) {
        config.getLannonex().setInnerCount(dotCount);
    }

    public void setOutterDotCount(int dotCount) {
        config.getLannonex().setOuterCount(dotCount);
    }

}
