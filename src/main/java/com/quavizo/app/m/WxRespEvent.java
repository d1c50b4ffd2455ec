package com.quavizo.app.m;

import com.tencent.mm.opensdk.modelbase.BaseResp;

/** A response from WeChat, as WXEntryActivity posts it. */
public class WxRespEvent {

    private final BaseResp resp;

    public WxRespEvent(BaseResp resp) {
        this.resp = resp;
    }

    public BaseResp getResp() {
        return resp;
    }
}
