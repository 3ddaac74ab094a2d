package com.velrania.lib.ad.view;

import android.content.Context;
import android.view.View;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.velrania.lib.ad.AppResources;

/**
 * Shimmer layout that inflates the native ad container layout into itself on construction and then
 * calls c(). Only the Context constructor exists, so it is built in code, not from XML.
 */
public class NativeAdContainerView extends ShimmerFrameLayout {
    public NativeAdContainerView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        View.inflate(context, AppResources.layout.layout_native_ad_container, this);
        c();
    }
}
