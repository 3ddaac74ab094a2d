/*
 * Holds two app-wide flags: whether the skin has changed and whether the VIP welfare view was
 * opened.
 */
package com.example.liusheng.metronome.Model;

public class AppData {

    /**
     * volatile makes a write from one thread visible to later reads on others; isVipWelfareOpened
     * has no such guarantee.
     */
    private volatile boolean isSkinChanged;

    public boolean isSkinChanged() {
        return isSkinChanged;
    }

    public void setSkinChanged(boolean skinChanged) {
        isSkinChanged = skinChanged;
    }

    public boolean isVipWelfareOpened() {
        return isVipWelfareOpened;
    }

    public void setVipWelfareOpened(boolean vipWelfareOpened) {
        isVipWelfareOpened = vipWelfareOpened;
    }

    private boolean isVipWelfareOpened;

}
