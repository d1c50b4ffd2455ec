/*
 * Checks the user centre page in three states. Signed out, it shows placeholders and the sign-in
 * prompt. Signed in, it shows the player's points, balance, coupons, level and messages, and each
 * tapped area opens its own page. For a user without real-name verification, the page is rebuilt
 * and later redrawn from server-side changes. The helpers text, visibility and tap all look views
 * up in the page field.
 */
package com.quavizo.app.core.view.user;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jywsy.jiaoyiwan.R;
import com.quavizo.app.ApiTestBase;
import com.quavizo.app.core.view.community.qa.UserQaCollapsingCenterFragment;
import com.quavizo.app.core.view.game.GameRankingFragment;
import com.quavizo.app.core.view.game.GameWallFragment;
import com.quavizo.app.core.view.kefu.KefuHelperFragment;
import com.quavizo.app.core.view.message.MessageListFragment;
import com.quavizo.app.core.view.rebate.RebateMainFragment;
import com.quavizo.app.core.view.recycle.NewRecycleMainFragment;
import com.quavizo.app.core.view.sub.GameSubFragment;
import com.quavizo.app.core.view.user.welfare.GameWelfareFragment;
import com.quavizo.app.core.view.community.task.TaskCenterFragment;
import com.quavizo.app.core.view.vip.VipShowFragment;
import com.quavizo.app.core.vm.user.a.UserPresenter;
import com.quavizo.app.utils.l.RxBus;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class UserMainFragmentTest extends ApiTestBase {

    /**
     * Each test sets this before calling the helpers. Otherwise they throw a NullPointerException.
     */
    private UserMainFragment page;

    private String text(int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private int visibility(int id) {
        return page.findViewById(id).getVisibility();
    }

    /**
     * Taps the view and asserts that the page opened next is an instance of opens.
     */
    private void tap(int id, Class<?> opens) {
        page.findViewById(id).performClick();
        assertTrue(opens.isInstance(openedPage()));
    }

    @Test
    public void signedOutShowsThePromptAndSigningInRedraws() {
        page = open(new UserMainFragment());
        assertEquals("请点击登录/注册", text(R.id.user_name));
        assertEquals("--", text(R.id.point));
        assertEquals("--", text(R.id.money));
        assertEquals("未开通", text(R.id.vip_btn));
        assertEquals(View.GONE, visibility(R.id.msg_area));

        // Tapping the name while signed out opens the login page. Signing in there redraws this
        // page in place, without reopening it.
        page.findViewById(R.id.user_name).performClick();
        LoginFragment login = (LoginFragment) openedPage();
        ((EditText) login.findViewById(R.id.et_account)).setText("player1");
        ((EditText) login.findViewById(R.id.et_password)).setText("pass123");
        login.findViewById(R.id.btn_login).performClick();
        idle();
        assertEquals("玩家一号", text(R.id.user_name));
        assertEquals("120", text(R.id.point));
        // The balance is shown as a decimal number, so 200 reads "200.0".
        assertEquals("200.0", text(R.id.money));
    }

    @Test
    public void signedInShowsTheUserMessagesAndOpensEachArea() {
        signIn("player1", "pass123");
        page = open(new UserMainFragment());
        assertEquals("玩家一号", text(R.id.user_name));
        assertEquals("查看并编辑个人资料", text(R.id.hint));
        assertEquals("120", text(R.id.point));
        assertEquals("200.0", text(R.id.money));
        assertEquals("2", text(R.id.ticket_num));
        assertEquals(View.VISIBLE, visibility(R.id.back_flag));
        assertEquals("Lv.3", text(R.id.tv_user_level));
        assertEquals("未开通", text(R.id.vip_btn));
        RecyclerView list = page.findViewById(R.id.message_list);
        // player1 has three message rows. Row 1 opens the message list and row 2 opens the Q&A
        // centre.
        assertEquals(3, list.getAdapter().getItemCount());

        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(openedPage() instanceof MessageListFragment);
        idle();
        // Opening row 1 marks it read on the server. The second entry under key "1001" drops to a
        // count of 0.
        JsonObject read = server.db.getAsJsonObject("messages").getAsJsonArray("1001").get(1).getAsJsonObject();
        assertEquals(0, read.get("count").getAsInt());
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertTrue(openedPage() instanceof UserQaCollapsingCenterFragment);

        tap(R.id.user_head, UserInfoFragment.class);
        tap(R.id.game_area, GameWelfareFragment.class);
        // Two different areas lead to the same welfare page.
        tap(R.id.ticket_area, GameWelfareFragment.class);
        tap(R.id.back_area, RebateMainFragment.class);
        tap(R.id.kefu_area, KefuHelperFragment.class);
        tap(R.id.task_area, NewRecycleMainFragment.class);
        tap(R.id.sub_area, GameSubFragment.class);
        tap(R.id.rank_area, GameRankingFragment.class);
        tap(R.id.anli_area, GameWallFragment.class);
        tap(R.id.money_area, TopUpFragment.class);
        tap(R.id.point_area, TaskCenterFragment.class);
        tap(R.id.vip_btn, VipShowFragment.class);
    }

    @Test
    public void userWithoutRealNameIsWarnedAndUpdatesRedrawARebuiltPage() {
        signIn("player2", "pass456");
        page = open(new UserMainFragment());
        // For player2 the hint starts with a risk marker, the coupon count is hidden and the
        // message area is gone.
        assertTrue(text(R.id.hint).startsWith("(有风险)"));
        assertEquals(View.INVISIBLE, visibility(R.id.ticket_num));
        assertEquals(View.GONE, visibility(R.id.msg_area));
        // Detaching and then attaching rebuilds the page's views. The checks below therefore prove
        // that updates reach the new views, not the ones first drawn.
        page.getFragmentManager().beginTransaction().detach(page).commitNow();
        page.getFragmentManager().beginTransaction().attach(page).commitNow();
        idle();

        // Index 1 is player2's record. It is changed directly on the server, then UPDATE_USER is
        // posted so the page shows the new points and coupon count.
        JsonObject user = server.db.getAsJsonArray("users").get(1).getAsJsonObject();
        user.addProperty("integral", 50);
        user.addProperty("coupon_number", 4);
        RxBus.getDefault().post("UPDATE_USER", 1);
        idle();
        assertEquals("50", text(R.id.point));
        assertEquals("4", text(R.id.ticket_num));
        // Copying the "1001" messages under key "1002" gives the signed-in user messages. The
        // loadMessages call comes from a separate UserPresenter, not from the page, yet the
        // message area still turns visible.
        server.db.getAsJsonObject("messages").add("1002", server.db.getAsJsonObject("messages").get("1001"));
        new UserPresenter().loadMessages();
        idle();
        assertEquals(View.VISIBLE, visibility(R.id.msg_area));
    }
}
