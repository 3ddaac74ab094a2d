/*
 * Snapshot of device and heap memory figures taken from MemoryUtil, kept in one shared instance.
 * getInstance refreshes MemoryUtil and copies its readings into the nine fields through chained
 * setters, so each call overwrites the previous snapshot and returns the same object. toJson
 * serializes it through GsonUtils and toString lists every field for logging.
 */
package app.model;

import com.blankj.utilcode.util.GsonUtils;

import com.wm.log_beat.utils.MemoryUtil;

import java.io.Serializable;

public class AppPerformanceInfo implements Serializable {

    public long totalMem;         // 该设备的全部内存
    public long availMem;         // 可用的剩余内存
    public long threshold;        // 内存阈值
    public boolean lowMemory;     // 系统是否处于低内存状态
    public long maxMemory;        // 最大可用内存

    public long freeMemory;      // 剩余内存

    public long totalMemory;     // 全部内存
    public int memoryClass;       // 获得标准最大堆大小
    public int largeMemoryClass;  // 获得增大后的最大堆空间
    /**
     * Static, so Gson leaves it out of toJson output by default.
     */
    public static final long serialVersionUID = 2096945031234L;

    /**
     * Created on the first getInstance call, when the holder class is loaded.
     */
    private static class InstanceHolder {
        private static final AppPerformanceInfo instance = new AppPerformanceInfo();
    }

    public static AppPerformanceInfo getInstance() {
        // Refreshes on every call, so a reference kept from an earlier call sees its values change
        // too.
        return InstanceHolder.instance.collect();
    }

    public AppPerformanceInfo collect() {
        MemoryUtil memoryUtil = MemoryUtil.getInstance();
        // Refreshed first so the values copied below come from this refresh.
        memoryUtil.refreshMemoryInfo();
        // Each setter returns this, so the chain fills all nine fields on the same object and
        // returns it.
        return setTotalMem(memoryUtil.getTotalMem())
                .setAvailMem(memoryUtil.getAvailMem())
                .setThreshold(memoryUtil.getThreshold())
                .setLowMemory(memoryUtil.isLowMemory())
                .setMaxMemory(memoryUtil.getMaxMemory())
                .setTotalMemory(memoryUtil.getTotalMemory())
                .setFreeMemory(memoryUtil.getFreeMemory())
                .setMemoryClass(memoryUtil.getMemoryClass())
                .setLargeMemoryClass(memoryUtil.getLargeMemoryClass());
    }

    /**
     * The setters return this only for chaining and do no checks.
     */
    public AppPerformanceInfo setAvailMem(long availMem) {
        this.availMem = availMem;
        return this;
    }

    public AppPerformanceInfo setFreeMemory(long freeMemory) {
        this.freeMemory = freeMemory;
        return this;
    }

    public AppPerformanceInfo setLargeMemoryClass(int largeMemoryClass) {
        this.largeMemoryClass = largeMemoryClass;
        return this;
    }

    public AppPerformanceInfo setLowMemory(boolean lowMemory) {
        this.lowMemory = lowMemory;
        return this;
    }

    public AppPerformanceInfo setMaxMemory(long maxMemory) {
        this.maxMemory = maxMemory;
        return this;
    }

    public AppPerformanceInfo setMemoryClass(int memoryClass) {
        this.memoryClass = memoryClass;
        return this;
    }

    public AppPerformanceInfo setThreshold(long threshold) {
        this.threshold = threshold;
        return this;
    }

    public AppPerformanceInfo setTotalMem(long totalMem) {
        this.totalMem = totalMem;
        return this;
    }

    public AppPerformanceInfo setTotalMemory(long totalMemory) {
        this.totalMemory = totalMemory;
        return this;
    }


    /**
     * Serializes the instance fields as they stand, so call collect first for current figures.
     */
    public String toJson() {
        return GsonUtils.toJson(this);
    }

    @Override
    public String toString() {
        return "AppPerformanceInfo{" +
                "totalMem=" + totalMem +
                ", availMem=" + availMem +
                ", threshold=" + threshold +
                ", lowMemory=" + lowMemory +
                ", maxMemory=" + maxMemory +
                ", freeMemory=" + freeMemory +
                ", totalMemory=" + totalMemory +
                ", memoryClass=" + memoryClass +
                ", largeMemoryClass=" + largeMemoryClass +
                '}';
    }
}
