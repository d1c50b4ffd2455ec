package com.quavizo.app.core.pay;

import com.quavizo.app.core.g.b.EventMessage;
import com.quavizo.app.core.g.b.RechargeEvent;
import com.quavizo.app.m.WxRespEvent;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Turns WeChat's pay answers (code 20011 from WXEntryActivity) into the payment event under code b.
 * App registers one on the default EventBus at start.
 */
public class BaseWxPayReceiver {

    public static final int b = 20012;

    @Subscribe
    public void onEvent(EventMessage<?> event) {
        if (event.b() != 20011 || !(((WxRespEvent) event.a()).a() instanceof PayResp)) {
            return;
        }
        BaseResp resp = ((WxRespEvent) event.a()).a();
        String status = resp.errCode == BaseResp.ErrCode.ERR_OK ? "SUCCESS"
                : resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL ? "CANCEL" : "FAIL";
        EventBus.getDefault().post(new EventMessage<>(b, new RechargeEvent(status, resp.errCode + " " + resp.errStr)));
    }
}
