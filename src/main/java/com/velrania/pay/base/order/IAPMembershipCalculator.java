package com.velrania.pay.base.order;

import com.velrania.pay.base.enums.IAPPurchaseState;

import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.List;

/** Works out until when paid orders make the user a member. */
public class IAPMembershipCalculator {
    /**
     * Latest end over the PURCHASED orders: order time plus the duration's days plus the free
     * trial days. Instant.MIN when no order counts.
     */
    public static Instant calculateMaxDuration(List<IAPPurchaseOrder> orders) {
        // Instant.MIN marks no member time, and callers compare against it instead of null.
        Instant max = Instant.MIN;
        for (IAPPurchaseOrder order : orders) {
            // Pending or unspecified orders never extend membership. Neither do orders missing a
            // time or a duration.
            if (order.getIAPPurchaseState() != IAPPurchaseState.PURCHASED
                    || order.getOrderTime() == null || order.getOrderDurationType() == null) {
                continue;
            }
            // For example, MONTHLY (30) plus 7 trial days ends 37 days after the order time.
            Instant end = order.getOrderTime().toInstant()
                    .plus(order.getOrderDurationType().days + order.getFreeTrialDays(), ChronoUnit.DAYS);
            if (end.isAfter(max)) {
                max = end;
            }
        }
        return max;
    }
}
