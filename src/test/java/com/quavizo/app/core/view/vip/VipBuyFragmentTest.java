/*
 * Covers buying a VIP card on VipBuyFragment. Paying from the balance charges the stored user,
 * turns the VIP on, posts one UPDATE_USER and closes the page. Alipay and WeChat both end without
 * payment. Refusals for a missing real name, a low balance or no items show their messages. The
 * test registers itself on EventBus so onEvent can collect WeChat pay results.
 */
package com.quavizo.app.core.view.vip;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jywsy.jiaoyiwan.R;
import com.pelmetia.kuaifanshouyou.wxapi.WXEntryActivity;
import com.quavizo.app.ApiTestBase;
import com.quavizo.app.core.g.b.EventMessage;
import com.quavizo.app.core.g.b.RechargeEvent;
import com.quavizo.app.core.pay.BaseWxPayReceiver;
import com.quavizo.app.core.view.user.RealNameFragment;
import com.quavizo.app.core.view.user.UserMainFragment;
import com.quavizo.app.i.UserInfoManager;
import com.quavizo.app.utils.l.RxBus;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static com.pelmetia.kuaifanshouyou.wxapi.WXEntryActivityTest.wechatAnswers;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class VipBuyFragmentTest extends ApiTestBase {

    /**
     * Holds the statuses of the pay-result events received, in order of arrival.
     */
    private final List<String> payAnswers = new ArrayList<>();

    /**
     * Receives every EventMessage but keeps only those carrying the pay result code. Their data is
     * read as a RechargeEvent.
     */
    @Subscribe
    public void onEvent(EventMessage<?> event) {
        if (event.getCode() == BaseWxPayReceiver.PAY_RESULT_CODE) {
            payAnswers.add(((RechargeEvent) event.getData()).getStatus());
        }
    }

    private VipBuyFragment buy(String vid) {
        VipBuyFragment page = new VipBuyFragment();
        Bundle args = new Bundle();
        args.putString("", vid);
        page.setArguments(args);
        open(page);
        idle();
        return page;
    }

    /**
     * Chooses a payment method by tapping its area, then taps pay. idle() follows so the checks
     * see the outcome.
     */
    private void pay(VipBuyFragment page, int area) {
        page.findViewById(area).performClick();
        page.findViewById(R.id.pay_btn).performClick();
        idle();
    }

    private JsonObject player1() {
        return server.db.getAsJsonArray("users").get(0).getAsJsonObject();
    }

    @Test
    public void balancePaysAndTurnsTheVipOn() {
        signIn("player1", "pass123");
        UserMainFragment me = open(new UserMainFragment());
        List<Object> updates = new ArrayList<>();
        // Collects every UPDATE_USER post from this point on. The check after paying expects
        // exactly one.
        RxBus.getDefault().register("UPDATE_USER").subscribe(updates::add);
        VipBuyFragment page = buy("2");
        assertEquals(3, ((RecyclerView) page.findViewById(R.id.vip_list)).getAdapter().getItemCount());

        pay(page, R.id.money_layout);

        assertEquals("购买成功，省钱卡服务已生效！", ShadowToast.getTextOfLatestToast());
        // The balance goes from 200 to 170, so card "2" costs 30 from the balance.
        assertEquals(170.0, player1().get("pingtaibi").getAsDouble(), 0.001);
        assertEquals(1, UserInfoManager.getInstance().getUserInfo().vip.status);
        assertEquals(1, updates.size());
        assertTrue(page.getActivity().isFinishing());
        // idle() lets the update reach the user page opened earlier. Its VIP button then reads as
        // already open with renewal.
        idle();
        assertEquals("已开通·续费", ((TextView) me.findViewById(R.id.vip_btn)).getText().toString());
    }

    @Test
    public void alipayAndWechatLeaveTheUserUnpaid() {
        signIn("player1", "pass123");
        VipBuyFragment page = buy("3");
        pay(page, R.id.alipay_layout);
        pay(page, R.id.wechat_layout);
        // Registered after both taps, just before the WeChat answer is played through
        // WXEntryActivity.
        EventBus.getDefault().register(this);
        // Sets up the WeChat entry activity with a user-cancel answer built by
        // WXEntryActivityTest's helper.
        Robolectric.buildActivity(WXEntryActivity.class, wechatAnswers(BaseResp.ErrCode.ERR_USER_CANCEL)).setup();
        idle();

        // Exactly one status, the WeChat cancel, reaches onEvent. No toast is shown for either
        // payment method.
        assertEquals("[CANCEL]", payAnswers.toString());
        assertNull(ShadowToast.getTextOfLatestToast());
        JsonArray orders = server.db.getAsJsonObject("vip").getAsJsonArray("orders");
        // The second stored order is unpaid. The balance and the VIP status stay as they were.
        assertEquals(2, orders.size());
        assertFalse(orders.get(1).getAsJsonObject().get("paid").getAsBoolean());
        assertEquals(200.0, player1().get("pingtaibi").getAsDouble(), 0.001);
        assertEquals(0, player1().getAsJsonObject("vip").get("status").getAsInt());
        assertFalse(page.getActivity().isFinishing());
    }

    @Test
    public void refusalsShowTheirMessage() {
        signIn("player2", "pass456");
        // player2 is refused and sent to the real-name page.
        pay(buy("1"), R.id.money_layout);
        assertEquals("请先实名认证", ShadowToast.getTextOfLatestToast());
        assertTrue(openedPage() instanceof RealNameFragment);

        signIn("player1", "pass123");
        // Cuts the balance to 10, below the 30 that card "2" costs, to get the low-balance
        // refusal.
        player1().addProperty("pingtaibi", 10.0);
        pay(buy("2"), R.id.money_layout);
        assertEquals("余额不足，请先充值", ShadowToast.getTextOfLatestToast());

        // With the server's VIP item list emptied, paying ends with the no-item message.
        server.db.getAsJsonObject("vip").add("items", new JsonArray());
        pay(buy("2"), R.id.money_layout);
        assertEquals("请选择付费的项目", ShadowToast.getTextOfLatestToast());
    }
}
