/*
 * A mutable bean for a product as the store offers it. It carries the catalog texts and types, the
 * price data and the free-trial days. Currency code and symbol, formatted price, pay price and
 * dollar price are all strings. Every field starts null or zero except autoRenew, which starts
 * false. Each field is filled through its own setter, in any order.
 */
package com.velrania.pay.base.product;

import com.velrania.pay.base.enums.IAPDurationType;
import com.velrania.pay.base.enums.IAPSkuType;

/** A product as the store offers it: the catalog entry with its price. */
public class IAPProductResult {
    private String productId;
    private String productName;
    private String currencyCode;
    private String currencySymbol;
    private String formattedPrice;
    private String payPrice;
    /**
     * Prices are kept as strings, so this class does no arithmetic or rounding; each holds exactly
     * what its setter was given.
     */
    private String usdPrice;
    private int freeTrialDays;
    private IAPSkuType iapSkuType;
    private IAPDurationType iapDurationType;
    /**
     * Starts false, so a result whose setter is never called reads as not auto-renewing;
     * setAutoRenew(null) can still make it null.
     */
    private Boolean autoRenew = false;
    private String title;
    private String subTitle;
    private String tips;
    private String showType;
    private String timeUnit;

    public String getProductId() { return productId; }

    public void setProductId(String productId) { this.productId = productId; }

    public String getProductName() { return productName; }

    public void setProductName(String productName) { this.productName = productName; }

    public String getCurrencyCode() { return currencyCode; }

    public void setCurrencyCode(String currencyCode) { this.currencyCode = currencyCode; }

    public String getCurrencySymbol() { return currencySymbol; }

    public void setCurrencySymbol(String currencySymbol) { this.currencySymbol = currencySymbol; }

    public String getFormattedPrice() { return formattedPrice; }

    public void setFormattedPrice(String formattedPrice) { this.formattedPrice = formattedPrice; }

    public String getPayPrice() { return payPrice; }

    public void setPayPrice(String payPrice) { this.payPrice = payPrice; }

    public String getUsdPrice() { return usdPrice; }

    public void setUsdPrice(String usdPrice) { this.usdPrice = usdPrice; }

    public int getFreeTrialDays() { return freeTrialDays; }

    public void setFreeTrialDays(int freeTrialDays) { this.freeTrialDays = freeTrialDays; }

    /**
     * Named with the IAP prefix like IAPProduct.getIAPSkuType, so both types expose the sku type
     * under the same getter name.
     */
    public IAPSkuType getIAPSkuType() { return iapSkuType; }

    public void setIAPSkuType(IAPSkuType iapSkuType) { this.iapSkuType = iapSkuType; }

    public IAPDurationType getIapDurationType() { return iapDurationType; }

    public void setIapDurationType(IAPDurationType iapDurationType) { this.iapDurationType = iapDurationType; }

    /**
     * Returns the box as stored, which is null after setAutoRenew(null); isAutoRenew below is the
     * form that never yields null.
     */
    public Boolean getAutoRenew() { return autoRenew; }

    /**
     * Null and false read alike: only a stored TRUE gives true.
     */
    public boolean isAutoRenew() { return Boolean.TRUE.equals(autoRenew); }

    public void setAutoRenew(Boolean autoRenew) { this.autoRenew = autoRenew; }

    public String getTitle() { return title; }

    public void setTitle(String title) { this.title = title; }

    public String getSubTitle() { return subTitle; }

    public void setSubTitle(String subTitle) { this.subTitle = subTitle; }

    public String getTips() { return tips; }

    public void setTips(String tips) { this.tips = tips; }

    public String getShowType() { return showType; }

    public void setShowType(String showType) { this.showType = showType; }

    public String getTimeUnit() { return timeUnit; }

    public void setTimeUnit(String timeUnit) { this.timeUnit = timeUnit; }
}
