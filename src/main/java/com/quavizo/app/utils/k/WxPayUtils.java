/*
 * Starts a WeChat payment from the server's pay string: the JSON is parsed into a PayReq, an API
 * handle is created and registered under that request's app id, and the request is sent.
 */
package com.quavizo.app.utils.k;

import android.content.Context;

import com.google.gson.Gson;
import com.quavizo.app.core.data.model.user.PayInfoVo;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/** WeChat pay: sends the order's pay request (pay_str, PayReq's fields as JSON) to WeChat. */
public class WxPayUtils {

    private static final WxPayUtils INSTANCE = new WxPayUtils();

    public static WxPayUtils getInstance() {
        return INSTANCE;
    }

    public void pay(Context context, PayInfoVo.DataBean payInfo) {
        PayReq req = new Gson().fromJson(payInfo.getPay_str(), PayReq.class);
        // The app id comes from the pay string itself, so the same id creates the handle and
        // registers it.
        IWXAPI api = WXAPIFactory.createWXAPI(context, req.appId);
        api.registerApp(req.appId);
        api.sendReq(req);
    }
}
