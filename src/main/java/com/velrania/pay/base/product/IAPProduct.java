/*
 * Holds one sellable product's catalog data: display texts, the store product id, its sku, channel
 * and duration types, and the consumable, auto-renew and on-sale flags. Every field is fixed by
 * the constructor except the free-trial day count, which starts at 0 and can be changed
 * afterwards.
 */
package com.velrania.pay.base.product;

import com.velrania.pay.base.enums.IAPChannelType;
import com.velrania.pay.base.enums.IAPDurationType;
import com.velrania.pay.base.enums.IAPSkuType;

/** A product the app sells, as ProductCatalog lists it. */
public class IAPProduct {
    private final String title;
    private final String subTitle;
    private final String tips;
    private final String productId;
    private final IAPSkuType iapSkuType;
    private final IAPChannelType channelType;
    private final IAPDurationType iapDurationType;
    private final boolean consumable;
    private final boolean autoRenew;
    private final boolean onSale;
    private final String showType;
    private final String timeUnit;
    /**
     * The only mutable field. The constructor does not take it, so it reads 0 until
     * setFreeTrialDays is called.
     */
    private int freeTrialDays;

    public IAPProduct(String title, String subTitle, String tips, String productId, IAPSkuType iapSkuType,
                      IAPChannelType channelType, IAPDurationType iapDurationType, boolean consumable,
                      boolean autoRenew, boolean onSale, String showType, String timeUnit) {
        this.title = title;
        this.subTitle = subTitle;
        this.tips = tips;
        this.productId = productId;
        this.iapSkuType = iapSkuType;
        this.channelType = channelType;
        this.iapDurationType = iapDurationType;
        this.consumable = consumable;
        this.autoRenew = autoRenew;
        this.onSale = onSale;
        this.showType = showType;
        this.timeUnit = timeUnit;
    }

    public String getTitle() { return title; }

    public String getSubTitle() { return subTitle; }

    public String getTips() { return tips; }

    public String getProductId() { return productId; }

    /**
     * Reads the same field as getIAPSkuType; both names return iapSkuType.
     */
    public IAPSkuType getProductType() { return iapSkuType; }

    public IAPSkuType getIAPSkuType() { return iapSkuType; }

    public IAPChannelType getChannelType() { return channelType; }

    public IAPDurationType getIapDurationType() { return iapDurationType; }

    /**
     * The primitive flags are boxed on return, so these three getters never yield null, unlike the
     * Boolean autoRenew of IAPProductResult.
     */
    public Boolean getConsumable() { return consumable; }

    public Boolean getAutoRenew() { return autoRenew; }

    public Boolean getOnSale() { return onSale; }

    public String getShowType() { return showType; }

    public String getTimeUnit() { return timeUnit; }

    public int getFreeTrialDays() { return freeTrialDays; }

    public void setFreeTrialDays(int freeTrialDays) { this.freeTrialDays = freeTrialDays; }
}
