/*
 * Gives the base splash-ad activity its launch image and MainActivity as the screen to open next.
 */
package com.example.liusheng.metronome.Activity;

import com.cysano.common.BaseSplashAdActivity;
import com.lanvefen.metronome.R;

public class SplashActivity extends BaseSplashAdActivity {

    @Override
    public int getLaunchImageRes() {
        return R.drawable.launch;
    }

    @Override
    public Class getMainActivityClass() {
        return MainActivity.class;
    }
}
