package com.quavizo.app.core.view.recycle;

import com.quavizo.app.core.f.ToastUtil;
import com.quavizo.app.network.Api;

/**
 * Recycling one sub-account: on success a toast and the page reloads; otherwise the server's message.
 */
class AccountRecycleCallback implements Api.Callback<Object> {
    private final NewRecycleMainFragment page;

    AccountRecycleCallback(NewRecycleMainFragment page) {
        this.page = page;
    }

    @Override
    public void onSuccess(Object data) {
        ToastUtil.d("回收成功");
        page.init();
    }

    @Override
    public void onError(String msg) {
        ToastUtil.a(msg);
    }
}
