/*
 * Holds a parsed settings response: a numeric code, a status flag and a list of DataBean entries.
 * Each entry holds on/off switches for splash, banner and floating placements, counters for how
 * often they show, a string falvor and two image URL lists. Nothing is computed; each member is a
 * private field with a getter and setter. Unset booleans read false, ints 0, and strings and lists
 * null.
 */
package com.example.liusheng.metronome.Model;

import java.io.Serializable;
import java.util.List;

/**
 * Unlike DataBean, this outer class is not Serializable, so Java serialization of a whole model
 * throws, while single entries can be serialized.
 */
public class AdSwitchModel {

    private int code;
    private boolean status;
    /**
     * getData and setData pass the list reference itself; no copy is made, so changes made through
     * either side are shared.
     */
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * No serialVersionUID is declared, so the JVM derives one from the class shape; adding,
     * removing or retyping a field makes previously serialized entries unreadable.
     */
    public static class DataBean implements Serializable{

        /**
         * Boolean fields already begin with is, so their accessors read isIsX and setIsX.
         */
        private boolean isShowTenXunSplashAd;
        private boolean isShowTuiaSplashAd;
        private boolean isRefresh;
        private boolean isSplashRefresh;
        private boolean isShowHomeTenXunBanner;
        private boolean isShowJiePaiTenXunBanner;
        private boolean isShowSettingTenXunBanner;
        private boolean isShowYinSeTenXunBanner;
        private boolean isShowFloatTuia;
        /**
         * There are two sets of frequency counters: showFrequency, showSplashFrequency and
         * showTuiaFrequency, and the capitalised Splashfrequency and Tuiafrequency. Each accessor
         * reads only its own field, so the similar names never share a value.
         */
        private int showFrequency;
        private int showSplashFrequency;
        private int showTuiaFrequency;
        private int Splashfrequency;
        private int Tuiafrequency;
        private String falvor;
        /**
         * The image URL lists are stored and returned by reference; when an entry is serialized,
         * the runtime list objects must themselves be Serializable.
         */
        private List<String> splashImageUrl;
        private List<String> tuiaImageUrl;

        public boolean isIsShowTenXunSplashAd() {
            return isShowTenXunSplashAd;
        }

        public void setIsShowTenXunSplashAd(boolean isShowTenXunSplashAd) {
            this.isShowTenXunSplashAd = isShowTenXunSplashAd;
        }

        public boolean isIsShowTuiaSplashAd() {
            return isShowTuiaSplashAd;
        }

        public void setIsShowTuiaSplashAd(boolean isShowTuiaSplashAd) {
            this.isShowTuiaSplashAd = isShowTuiaSplashAd;
        }

        public boolean isIsRefresh() {
            return isRefresh;
        }

        public void setIsRefresh(boolean isRefresh) {
            this.isRefresh = isRefresh;
        }

        public boolean isIsSplashRefresh() {
            return isSplashRefresh;
        }

        public void setIsSplashRefresh(boolean isSplashRefresh) {
            this.isSplashRefresh = isSplashRefresh;
        }

        public boolean isIsShowHomeTenXunBanner() {
            return isShowHomeTenXunBanner;
        }

        public void setIsShowHomeTenXunBanner(boolean isShowHomeTenXunBanner) {
            this.isShowHomeTenXunBanner = isShowHomeTenXunBanner;
        }

        public boolean isIsShowJiePaiTenXunBanner() {
            return isShowJiePaiTenXunBanner;
        }

        public void setIsShowJiePaiTenXunBanner(boolean isShowJiePaiTenXunBanner) {
            this.isShowJiePaiTenXunBanner = isShowJiePaiTenXunBanner;
        }

        public boolean isIsShowSettingTenXunBanner() {
            return isShowSettingTenXunBanner;
        }

        public void setIsShowSettingTenXunBanner(boolean isShowSettingTenXunBanner) {
            this.isShowSettingTenXunBanner = isShowSettingTenXunBanner;
        }

        public boolean isIsShowYinSeTenXunBanner() {
            return isShowYinSeTenXunBanner;
        }

        public void setIsShowYinSeTenXunBanner(boolean isShowYinSeTenXunBanner) {
            this.isShowYinSeTenXunBanner = isShowYinSeTenXunBanner;
        }

        public boolean isIsShowFloatTuia() {
            return isShowFloatTuia;
        }

        public void setIsShowFloatTuia(boolean isShowFloatTuia) {
            this.isShowFloatTuia = isShowFloatTuia;
        }

        public int getShowFrequency() {
            return showFrequency;
        }

        public void setShowFrequency(int showFrequency) {
            this.showFrequency = showFrequency;
        }

        public int getShowSplashFrequency() {
            return showSplashFrequency;
        }

        public void setShowSplashFrequency(int showSplashFrequency) {
            this.showSplashFrequency = showSplashFrequency;
        }

        public int getShowTuiaFrequency() {
            return showTuiaFrequency;
        }

        public void setShowTuiaFrequency(int showTuiaFrequency) {
            this.showTuiaFrequency = showTuiaFrequency;
        }

        public int getSplashfrequency() {
            return Splashfrequency;
        }

        public void setSplashfrequency(int Splashfrequency) {
            this.Splashfrequency = Splashfrequency;
        }

        public int getTuiafrequency() {
            return Tuiafrequency;
        }

        public void setTuiafrequency(int Tuiafrequency) {
            this.Tuiafrequency = Tuiafrequency;
        }

        public String getFalvor() {
            return falvor;
        }

        public void setFalvor(String falvor) {
            this.falvor = falvor;
        }

        public List<String> getSplashImageUrl() {
            return splashImageUrl;
        }

        public void setSplashImageUrl(List<String> splashImageUrl) {
            this.splashImageUrl = splashImageUrl;
        }

        public List<String> getTuiaImageUrl() {
            return tuiaImageUrl;
        }

        public void setTuiaImageUrl(List<String> tuiaImageUrl) {
            this.tuiaImageUrl = tuiaImageUrl;
        }
    }
}
