package com.quavizo.app.core.data.model;

/**
 * The API's answer: state "ok" or an error message.
 */
public class BaseVo {

    public String state;
    public String msg;

    public boolean isStateOK() {
        return "ok".equals(state);
    }

    public String getMsg() {
        return msg;
    }
}
