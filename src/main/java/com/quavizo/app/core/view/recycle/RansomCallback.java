package com.quavizo.app.core.view.recycle;

import com.quavizo.app.core.f.ToastUtil;
import com.quavizo.app.network.Api;

/**
 * Ransoming a sub-account: on success a toast and the page reloads; otherwise the server's message.
 */
class RansomCallback implements Api.Callback<Object> {
    private final RecycleRecordFragment page;

    RansomCallback(RecycleRecordFragment page) {
        this.page = page;
    }

    @Override
    public void onSuccess(Object data) {
        ToastUtil.show("赎回成功");
        page.init();
    }

    @Override
    public void onError(String msg) {
        ToastUtil.show(msg);
    }
}
