/*
 * Records which tutorial guides are finished, in a private SharedPreferences file with one boolean
 * per guide. A guide counts as done once markDone stores true for its key, or whenever the app was
 * installed as an update.
 */
package com.example.liusheng.metronome.game.guide;

import app.util.StringUtil;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.example.liusheng.metronome.R;
import com.example.liusheng.metronome.appBase.MApplocation;

/**
 * 引导页是否完成的记录
 */
public abstract class GuidePrefs {
    /**
     * 引导的类型
     */
    public enum GuideKey {
        /**
         * Titles are resolved from string resources when the enum is first loaded, so they keep
         * that moment's locale.
         */
        LISTENING_IMITATION(StringUtil.getString2(R.string.beat_training1), "key_kk_listening_imitation"),
        WITH_BEAT(StringUtil.getString2(R.string.beat_training2), "key_kk_with_beat"),
        MUSIC_PRACTICE(StringUtil.getString2(R.string.learn_music_score), "key_kk_music_practice"),
        BEAT_TRAIN(StringUtil.getString2(R.string.beat_training), "key_kk_beat_train");

        /**
         * Boolean preference name; each constant uses a distinct key so guides are tracked
         * separately.
         */
        public String prefKey;
        public String title;

        GuideKey(String title, String prefKey) {
            this.prefKey = prefKey;
            this.title = title;
        }
    }

    private static SharedPreferences.Editor editor() {
        return prefs().edit();
    }

    private static boolean isUpdatedInstall() {
        PackageManager pm = MApplocation.getAppContext().getPackageManager();
        long first, last;
        try {
            PackageInfo packageInfo = pm.getPackageInfo(MApplocation.getAppContext().getPackageName(), 0);
            first = packageInfo.firstInstallTime;
            last = packageInfo.lastUpdateTime;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return true;
        }
        // A fresh install has equal first-install and last-update times; any later update makes
        // them differ.
        return first != last;
    }

    /**
     * 是否完成了引导
     *
     * @param key 引导类型
     * @return 是否完成了引导
     */
    public static boolean isGuideDone(GuideKey key) {
        // 更新安装（或取不到安装信息）时视为已完成引导
        if (isUpdatedInstall()) {
            return true;
        }
        // A key that was never written reads as false, so a new install shows every guide once.
        return prefs().getBoolean(key.prefKey, false);
    }

    private static SharedPreferences prefs() {
        return MApplocation.getInstance().getSharedPreferences("pref_kkxx_guide", Context.MODE_PRIVATE);
    }

    /**
     * 设置引导完成状态
     * @param key 引导类型
     */
    public static void markDone(GuideKey key) {
        // apply() writes asynchronously; the in-memory value is updated immediately, so an
        // isGuideDone call right after sees true.
        editor().putBoolean(key.prefKey, true).apply();
    }
}
