package com.velrania.pay.base.bean;

/** Payment settings held by IAPCommon. */
public class PayConfig {
}
