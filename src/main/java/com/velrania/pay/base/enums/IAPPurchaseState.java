/*
 * Order states. Only PURCHASED counts toward membership in IAPMembershipCalculator.
 */
package com.velrania.pay.base.enums;

public enum IAPPurchaseState {
    UNSPECIFIED_STATE, PURCHASED, PENDING
}
