package com.cysano.paycommon.event;

/** Stand-in (com.cysano.paycommon, not served): a WeChat payment result code on the EventBus. */
public class PayResultEvent {
    public final int errCode;

    public PayResultEvent(int errCode) {
        this.errCode = errCode;
    }
}
