package com.quavizo.app.core.pay;

import com.quavizo.app.core.g.b.EventMessage;
import com.quavizo.app.core.g.b.RechargeEvent;
import com.quavizo.app.m.WxRespEvent;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Turns WeChat's pay answers (code 20011 from WXEntryActivity) into the payment event under code PAY_RESULT_CODE.
 * App registers one on the default EventBus at start.
 */
public class BaseWxPayReceiver {

    public static final int PAY_RESULT_CODE = 20012;

    @Subscribe
    public void onEvent(EventMessage<?> event) {
        if (event.getCode() != 20011 || !(((WxRespEvent) event.getData()).getResp() instanceof PayResp)) {
            return;
        }
        BaseResp resp = ((WxRespEvent) event.getData()).getResp();
        String status = resp.errCode == BaseResp.ErrCode.ERR_OK ? "SUCCESS"
                : resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL ? "CANCEL" : "FAIL";
        EventBus.getDefault().post(new EventMessage<>(PAY_RESULT_CODE, new RechargeEvent(status, resp.errCode + " " + resp.errStr)));
    }
}
