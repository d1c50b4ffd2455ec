package com.quavizo.app.core.e;

/** Alipay's answer: a(status) failed, b() paid, onCancel() cancelled by the user. */
public interface AliPayCallback {
    void a(String resultStatus);

    void b();

    void onCancel();
}
