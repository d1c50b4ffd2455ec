/*
 * Checks that the WeChat entry activity posts each answer it gets from the WeChat SDK to EventBus
 * and then finishes. The test subscribes itself, builds the Intent the SDK would deliver, and
 * starts the activity with it. It then sends a second answer through onNewIntent, and the answers
 * are collected in the order they are posted.
 */
package com.pelmetia.kuaifanshouyou.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.quavizo.app.ApiTestBase;
import com.quavizo.app.core.g.b.EventMessage;
import com.quavizo.app.m.WxRespEvent;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WXEntryActivityTest extends ApiTestBase {

    /**
     * Answers seen by onEvent, in arrival order; each test instance has its own list.
     */
    private final List<BaseResp> answers = new ArrayList<>();

    @Subscribe
    public void onEvent(EventMessage<?> event) {
        // Only events with code 20011 are collected; their data must be a WxRespEvent, or the cast
        // throws.
        if (event.getCode() == 20011) {
            answers.add(((WxRespEvent) event.getData()).getResp());
        }
    }

    /** WeChat's pay answer, sent through the SDK's channel to the app package's .wxapi.WXEntryActivity. */
    public static Intent wechatAnswers(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        // prepayId carries the error code, so ERR_OK (0) gives wx0, which the test checks later.
        resp.prepayId = "wx" + errCode;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.targetClassName = args.targetPkgName + ".wxapi.WXEntryActivity";
        args.content = "weixin://sendresp?appid=";
        args.bundle = bundle;
        MMessageActV2.send(RuntimeEnvironment.getApplication(), args);
        // Under Robolectric, send only records the started Intent, so the Intent is taken from
        // that record and checked to target WXEntryActivity.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void responsesArePostedAndTheActivityFinishes() {
        EventBus.getDefault().register(this);
        // setup runs create, start and resume, so the activity handles the first answer while it
        // is being created.
        ActivityController<WXEntryActivity> controller = Robolectric.buildActivity(WXEntryActivity.class, wechatAnswers(BaseResp.ErrCode.ERR_OK)).setup();
        assertEquals(1, answers.size());
        assertEquals("wx0", ((PayResp) answers.get(0)).prepayId);
        // The activity must finish right after it handles an answer.
        assertTrue(controller.get().isFinishing());

        // A second answer reaches the same activity through onNewIntent and must be posted too.
        controller.newIntent(wechatAnswers(BaseResp.ErrCode.ERR_USER_CANCEL));
        assertEquals(2, answers.size());
        assertEquals(BaseResp.ErrCode.ERR_USER_CANCEL, answers.get(1).errCode);
    }
}
