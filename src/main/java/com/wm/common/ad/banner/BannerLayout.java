/*
 * Relative layout for banner ads whose setAdBean ignores the given bean.
 */
package com.wm.common.ad.banner;

import android.widget.RelativeLayout;

import admodel.AdBean;

public class BannerLayout extends RelativeLayout {

    protected BannerLayout() {
        super(null);
    }

    public void setAdBean(AdBean adBean) {
    }

}
