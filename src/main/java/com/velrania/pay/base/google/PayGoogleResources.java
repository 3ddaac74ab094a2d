/*
 * Static holder that cannot be instantiated; its private constructor is its only member.
 */
package com.velrania.pay.base.google;

public final class PayGoogleResources {
    private PayGoogleResources(){
    }
}
