package com.quavizo.app.core.view.recycle;

import com.quavizo.app.core.f.ToastUtil;
import com.quavizo.app.network.Api;

/**
 * Recycling by game: on success a toast and the page reloads; otherwise the server's message.
 */
class GameRecycleCallback implements Api.Callback<Object> {
    private final NewRecycleMainFragment page;

    GameRecycleCallback(NewRecycleMainFragment page) {
        this.page = page;
    }

    @Override
    public void onSuccess(Object data) {
        ToastUtil.show("回收成功");
        page.init();
    }

    @Override
    public void onError(String msg) {
        ToastUtil.show(msg);
    }
}
