/*
 * Holds one store order: the store's order id and token, product, order time, channel, state,
 * renewal flag, plan length and free trial days. IAPMembershipCalculator reads the state, order
 * time, duration type and trial days to work out the membership end.
 */
package com.velrania.pay.base.order;

import com.velrania.pay.base.enums.IAPChannelType;
import com.velrania.pay.base.enums.IAPDurationType;
import com.velrania.pay.base.enums.IAPPurchaseState;

import java.util.Date;

/** A paid order; stored with Gson in purchase_orders.json. */
public class IAPPurchaseOrder {
    private String orderId;
    private String purchaseToken;
    private String productId;
    /**
     * An order with a null orderTime is skipped when the membership end is computed.
     */
    private Date orderTime;
    private IAPChannelType orderChannelType;
    /**
     * The default is false, and getAutoRenewing also reports false when the field holds null.
     */
    private Boolean autoRenewing = false;
    /**
     * Only PURCHASED orders count toward membership. A null or other state makes the order
     * ignored.
     */
    private IAPPurchaseState iapPurchaseState;
    /** Set only by a backend that decides VIP itself; null otherwise. */
    private Boolean vip;
    /**
     * vip and timeExpire have only getters in this class, so no code can change them through a
     * setter.
     */
    private String timeExpire;
    /**
     * A null duration type makes the calculator skip the order. Otherwise its days set the plan
     * length.
     */
    private IAPDurationType orderDurationType;
    /**
     * These days are added to the plan length. For example, MONTHLY (30) plus 7 trial days ends 37
     * days after the order time.
     */
    private int freeTrialDays;

    public String getOrderId() { return orderId; }

    public void setOrderId(String orderId) { this.orderId = orderId; }

    public String getPurchaseToken() { return purchaseToken; }

    public void setPurchaseToken(String purchaseToken) { this.purchaseToken = purchaseToken; }

    public String getProductId() { return productId; }

    public void setProductId(String productId) { this.productId = productId; }

    public Date getOrderTime() { return orderTime; }

    public void setOrderTime(Date orderTime) { this.orderTime = orderTime; }

    public IAPChannelType getIAPChannelType() { return orderChannelType; }

    public void setOrderChannelType(IAPChannelType orderChannelType) { this.orderChannelType = orderChannelType; }

    public Boolean getAutoRenewing() { return Boolean.TRUE.equals(autoRenewing); }

    public void setAutoRenewing(Boolean autoRenewing) { this.autoRenewing = autoRenewing; }

    public IAPPurchaseState getIAPPurchaseState() { return iapPurchaseState; }

    public void setIAPPurchaseState(IAPPurchaseState iapPurchaseState) { this.iapPurchaseState = iapPurchaseState; }

    public Boolean getVip() { return vip; }

    public String getTimeExpire() { return timeExpire; }

    public IAPDurationType getOrderDurationType() { return orderDurationType; }

    public void setOrderDurationType(IAPDurationType orderDurationType) { this.orderDurationType = orderDurationType; }

    public int getFreeTrialDays() { return freeTrialDays; }

    public void setFreeTrialDays(int freeTrialDays) { this.freeTrialDays = freeTrialDays; }
}
