/*
 * Reports process heap figures from Runtime and system-wide memory figures from ActivityManager,
 * through one lazily created shared instance. The heap getters query Runtime on every call. The
 * system getters read fields of a single MemoryInfo snapshot, which refreshMemoryInfo overwrites
 * in place.
 */
package com.wm.log_beat.utils;

import android.app.ActivityManager;
import android.content.Context;

import app.speed.AutoSpeedManager;

/**
 * 内存信息工具类
 *
 * 其中：
 *
 * totalMem
 * 含义:获得系统总内存
 *
 * availMem
 * 含义:获得系统可用内存
 *
 * lowMemory
 * 含义:判断系统是否内存不足
 *
 * threshold
 * 含义:系统内存不足的标准
 *
 * getMaxMemory
 * 含义:虚拟机能使用的最大内存
 *
 * totalMemory
 * 含义:虚拟机当前已分配的内存
 *
 * freeMemory
 * 含义:获取虚拟机剩余内存
 *
 * 系统内存信息需先调用 refreshMemoryInfo() 更新
 */
public class MemoryUtil {
    ActivityManager activityManager;
    ActivityManager.MemoryInfo memoryInfo;

    public MemoryUtil() {
        // AutoSpeedManager.getContext() must be non-null when the first instance is created,
        // including through getInstance.
        activityManager = (ActivityManager) AutoSpeedManager.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        memoryInfo = new ActivityManager.MemoryInfo();
    }


   /**
    * The holder class loads on the first call, so the shared instance is built then, once, under
    * the JVM's class-initialization locking.
    */
   public static MemoryUtil getInstance() {
        return SingletonHolder.INSTANCE;
   }

    public long getFreeMemory() {
        long paramTotalMemory = Runtime.getRuntime().freeMemory();
        return paramTotalMemory;
    }



    public long getTotalMemory() {
        long paramTotalMemory = Runtime.getRuntime().totalMemory();
        return paramTotalMemory;
    }


    public long getMaxMemory() {
        return Runtime.getRuntime().maxMemory();
    }


    /**
     * Before the first refresh, these snapshot fields hold MemoryInfo's defaults of false and
     * zero.
     */
    public boolean isLowMemory() {
        return memoryInfo.lowMemory;
    }

    public long getTotalMem() {
        return memoryInfo.totalMem;
    }

    public long getAvailMem() {
        return memoryInfo.availMem;
    }

    public long getThreshold() {
        return memoryInfo.threshold;
    }

    public int getMemoryClass() {
        return activityManager.getMemoryClass();
    }

    public int getLargeMemoryClass() {
        return activityManager.getLargeMemoryClass();
    }

    public void refreshMemoryInfo(){
        activityManager.getMemoryInfo(memoryInfo);
    }

    private abstract static class SingletonHolder {
        private static final MemoryUtil INSTANCE = new MemoryUtil();
    }
}
