package com.quavizo.app.core.g.b;

/** A payment's answer: b() SUCCESS, CANCEL or FAIL; c() its detail. */
public class RechargeEvent {

    private final String status;
    private final String result;

    public RechargeEvent(String status, String result) {
        this.status = status;
        this.result = result;
    }

    public String b() {
        return status;
    }

    public String c() {
        return result;
    }
}
