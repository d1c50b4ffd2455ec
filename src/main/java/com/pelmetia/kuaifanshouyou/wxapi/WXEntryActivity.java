/*
 * Receives WeChat SDK callbacks and turns each response into an EventBus message. On launch and on
 * each new intent it builds an IWXAPI and hands it the current intent, with this activity as
 * handler. A response reaches onResp, which posts it and closes the screen.
 */
package com.pelmetia.kuaifanshouyou.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import android.util.Log;

import com.quavizo.app.core.g.b.EventMessage;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.quavizo.app.m.WxRespEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信回调页
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Log tag passed to Log.d together with each response.
     */
    private static final String TAG = WXEntryActivity.class.getSimpleName();

    /**
     * Rebuilt by initApi on every create and every new intent, so it always wraps the intent that
     * is current at that moment.
     */
    private IWXAPI api;

    private void initApi() {
        api = WXAPIFactory.createWXAPI(this, "");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initApi();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent has to come before initApi, which reads getIntent(); otherwise the SDK would
        // handle the launching intent again instead of this one.
        setIntent(intent);
        initApi();
    }

    /**
     * Requests from WeChat are accepted and ignored; only responses are acted on.
     */
    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        Log.d(TAG, "BaseResp =" + baseResp);
        // Every response is posted on the default EventBus under code 20011, wrapped in WxRespEvent.
        EventBus.getDefault().post(new EventMessage<>(20011, new WxRespEvent(baseResp)));
        // Finishing right after posting means the activity never stays on screen; it only forwards
        // the result.
        finish();
    }
}
