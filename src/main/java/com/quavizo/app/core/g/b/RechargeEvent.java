package com.quavizo.app.core.g.b;

/** A payment's answer: getStatus() SUCCESS, CANCEL or FAIL; getResult() its detail. */
public class RechargeEvent {

    private final String status;
    private final String result;

    public RechargeEvent(String status, String result) {
        this.status = status;
        this.result = result;
    }

    public String getStatus() {
        return status;
    }

    public String getResult() {
        return result;
    }
}
