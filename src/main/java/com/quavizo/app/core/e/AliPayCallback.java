package com.quavizo.app.core.e;

/** Alipay's answer: onFail(status) failed, onSuccess() paid, onCancel() cancelled by the user. */
public interface AliPayCallback {
    void onFail(String resultStatus);

    void onSuccess();

    void onCancel();
}
