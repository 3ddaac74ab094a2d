/*
 * Nested value objects for membership pricing. VipPriceBean holds one DataDTO, which holds text
 * fields, a closed flag and a list of AbGroupDTO entries, and each entry carries a name plus
 * several price lists and numbers. A reader goes from the bean to getData(), then to
 * getAb_group(), then into each group. Every getter returns the stored reference itself and every
 * setter stores the argument itself, so lists are shared rather than copied. Each object field
 * stays null until its setter runs.
 */
package com.example.liusheng.metronome.Model;

import java.util.List;

/**
 * <p>描述：（新会员价格）</p>
 */
public class VipPriceBean {

    /**
     * Stays null until setData is called, so a chain such as getData().getAb_group() must check it
     * first.
     */
    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public void setData(DataDTO data) {
        this.data = data;
    }

    /**
     * Because the class is static and nested, it can be created without an outer VipPriceBean
     * instance.
     */
    public static class DataDTO {

        private String ab_name;
        private String allflavor;
        private String openflavor;
        private String upgradeDate;
        private String remarks;
        /**
         * Stays null until set; when set, it may hold any number of groups, including none.
         */
        private List<AbGroupDTO> ab_group;
        /**
         * This primitive flag defaults to false; its getter is named isIs_close because the field
         * name already begins with is.
         */
        private boolean is_close;


        public boolean isIs_close() {
            return is_close;
        }

        public void setIs_close(boolean is_close) {
            this.is_close = is_close;
        }

        public String getRemarks() {
            return remarks;
        }

        public void setRemarks(String remarks) {
            this.remarks = remarks;
        }


        public String getUpgradeDate() {
            return upgradeDate;
        }

        public void setUpgradeDate(String upgradeDate) {
            this.upgradeDate = upgradeDate;
        }

        public String getAb_name() {
            return ab_name;
        }

        public void setAb_name(String ab_name) {
            this.ab_name = ab_name;
        }

        public String getAllflavor() {
            return allflavor;
        }

        public void setAllflavor(String allflavor) {
            this.allflavor = allflavor;
        }

        public String getOpenflavor() {
            return openflavor;
        }

        public void setOpenflavor(String openflavor) {
            this.openflavor = openflavor;
        }

        public List<AbGroupDTO> getAb_group() {
            return ab_group;
        }

        public void setAb_group(List<AbGroupDTO> ab_group) {
            this.ab_group = ab_group;
        }

        /**
         * Also static and nested; each instance describes one element of the ab_group list.
         */
        public static class AbGroupDTO {

            private String name;

            /**
             * Holds boxed Double values, so an element can be null, and unboxing a null element
             * throws NullPointerException; the list itself is null until set.
             */
            private List<Double> originalPrice;

            private List<Double> vipPrice;

            /**
             * A single double, unlike the list-typed prices around it; 0.0 until set.
             */
            private double advertisementPrice;

            /**
             * An int, so only whole values fit; 0 until set.
             */
            private int proportion;

            private List<Double> timbrePrice;

            private List<Double> skinPrice;

            private List<Double> subdivisionBeatPrice;

            private List<Double> combinedPrice;

            /**
             * This amount and optimizationCouponPrice are int rather than double, so neither can
             * store a fractional value.
             */
            private int oldUserDiscountPrice;

            private int optimizationCouponPrice;

            /**
             * A numeric remarks value, 0.0 until set, kept separate from the String remarks field
             * of DataDTO.
             */
            private double remarks;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            /**
             * Returns the stored list directly, so adding or removing through it changes this
             * object.
             */
            public List<Double> getOriginalPrice() {
                return originalPrice;
            }

            public void setOriginalPrice(List<Double> originalPrice) {
                this.originalPrice = originalPrice;
            }

            public List<Double> getVipPrice() {
                return vipPrice;
            }

            public void setVipPrice(List<Double> vipPrice) {
                this.vipPrice = vipPrice;
            }

            public double getAdvertisementPrice() {
                return advertisementPrice;
            }

            public void setAdvertisementPrice(double advertisementPrice) {
                this.advertisementPrice = advertisementPrice;
            }

            public int getProportion() {
                return proportion;
            }

            public void setProportion(int proportion) {
                this.proportion = proportion;
            }

            public List<Double> getTimbrePrice() {
                return timbrePrice;
            }

            public void setTimbrePrice(List<Double> timbrePrice) {
                this.timbrePrice = timbrePrice;
            }

            public List<Double> getSkinPrice() {
                return skinPrice;
            }

            public void setSkinPrice(List<Double> skinPrice) {
                this.skinPrice = skinPrice;
            }

            public List<Double> getSubdivisionBeatPrice() {
                return subdivisionBeatPrice;
            }

            public void setSubdivisionBeatPrice(List<Double> subdivisionBeatPrice) {
                this.subdivisionBeatPrice = subdivisionBeatPrice;
            }

            public List<Double> getCombinedPrice() {
                return combinedPrice;
            }

            public void setCombinedPrice(List<Double> combinedPrice) {
                this.combinedPrice = combinedPrice;
            }

            public int getOldUserDiscountPrice() {
                return oldUserDiscountPrice;
            }

            public void setOldUserDiscountPrice(int oldUserDiscountPrice) {
                this.oldUserDiscountPrice = oldUserDiscountPrice;
            }

            public int getOptimizationCouponPrice() {
                return optimizationCouponPrice;
            }

            public void setOptimizationCouponPrice(int optimizationCouponPrice) {
                this.optimizationCouponPrice = optimizationCouponPrice;
            }

            public double getRemarks() {
                return remarks;
            }

            public void setRemarks(double remarks) {
                this.remarks = remarks;
            }
        }
    }
}
