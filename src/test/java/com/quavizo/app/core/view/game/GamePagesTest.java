/*
 * Tests the game detail, activity, coupon and gift-package pages against the server's "game" data.
 * find() searches a view tree for a TextView with exact text, tap() clicks it and returns the page
 * that the click started, and game() reads a coupon or card record straight from the data so a
 * test can check whether its stock changed. Sign-in comes from signIn(), and the stored user is
 * cleared before each test, so tests that never sign in run signed out.
 */
package com.quavizo.app.core.view.game;

import android.app.AlertDialog;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jywsy.jiaoyiwan.R;
import com.quavizo.app.ApiTestBase;
import com.quavizo.app.core.view.community.integral.CommunityIntegralMallFragment;
import com.quavizo.app.core.view.user.BindPhoneFragment;
import com.quavizo.app.core.view.user.LoginFragment;
import com.quavizo.app.core.view.user.RealNameFragment;
import com.quavizo.app.i.UserInfoManager;
import com.quavizo.app.utils.l.RxBus;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class GamePagesTest extends ApiTestBase {

    /** The first TextView under root showing text. */
    public static TextView find(View root, String text) {
        // Depth-first in child order, with the root checked first. A view that is not a ViewGroup
        // fails the loop test at once, and a tree without a match returns null.
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            return (TextView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * idle() comes before openedPage() so that any request the click made is answered before the
     * next page is built.
     */
    private Fragment tap(Fragment page, String text) {
        find(page.getView(), text).performClick();
        idle();
        return openedPage();
    }

    /**
     * Returns games[index][list][item] as stored on the server, e.g. game(0, "cardlist", 0) for
     * the first card of the first game.
     */
    private JsonObject game(int index, String list, int item) {
        return server.db.getAsJsonObject("game").getAsJsonArray("games").get(index).getAsJsonObject()
                .getAsJsonArray(list).get(item).getAsJsonObject();
    }

    @Test
    public void gamePageLinksActivitiesCouponsAndEachPackage() {
        // goGameDetail(1, 0) starts the page for game 1, which openedPage() then builds.
        open(new RealNameFragment()).goGameDetail(1, 0);
        Fragment game = openedPage();
        // The game page requests its data after it is shown, so the looper runs once more before
        // its text is searched.
        idle();
        assertTrue(find(game.getView(), "御剑飞行的仙侠世界") != null);
        assertTrue(find(tap(game, "热门活动").getView(), "首充双倍") != null);
        assertTrue(tap(game, "代金券") instanceof GameCouponNewListFragment);

        // The package page is opened before signing in; the claim button is pressed only after
        // signIn().
        Fragment pack = tap(game, "礼包：至尊礼包");
        signIn("player1", "pass123");
        find(pack.getView(), "淘号").performClick();
        idle();
        // Only the prefix is checked, since the rest of the dialog's code is not fixed by this
        // test.
        assertTrue(((TextView) ShadowAlertDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString().startsWith("GIFT32-"));
    }

    @Test
    public void activityPageRetriesAfterAnError() {
        // Game 99 is not in the data, so the first load ends in the error state.
        GameActivityFragment page = open(GameActivityFragment.newInstance(99));
        idle();
        TextView error = page.getView().findViewById(R.id.state_error);
        assertEquals("游戏不存在，点击重试", error.getText().toString());
        // A copy of game 0 saved as id 99 lets the retry click find the game on the same page.
        JsonObject copy = server.db.getAsJsonObject("game").getAsJsonArray("games").get(0).getAsJsonObject().deepCopy();
        copy.addProperty("gameid", 99);
        server.db.getAsJsonObject("game").getAsJsonArray("games").add(copy);
        error.performClick();
        idle();
        assertTrue(find(page.getView(), "七日登录").isShown());
    }

    @Test
    public void claimedCouponToastsAndReloadsTheLists() {
        signIn("player1", "pass123");
        // rc_id is changed only on the stored user object, not in the server data.
        UserInfoManager.getInstance().getUserInfo().rc_id = 11;
        List<Object> posted = new ArrayList<>();
        // Collects every event posted under UPDATE_USER; a claim must post exactly one.
        RxBus.getDefault().register("UPDATE_USER").subscribe(posted::add);
        GameCouponNewListFragment page = open(GameCouponNewListFragment.newInstance(1));
        idle();
        find(page.getView(), "领取").performClick();
        idle();
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, posted.size());
        // Stock starts at 5 in the data, so after one claim the reloaded list shows 4 remaining.
        assertTrue(find(page.getView(), "满100减10  ¥10  剩余4") != null);
        // Claiming the same coupon again must be refused with the already-claimed toast.
        find(page.getView(), "领取").performClick();
        idle();
        assertEquals("您已领取过该代金券", ShadowToast.getTextOfLatestToast());
        assertTrue(tap(page, "去兑换") instanceof CommunityIntegralMallFragment);

        // Game 12 has no coupons, so the list shows its empty state.
        GameCouponNewListFragment none = open(GameCouponNewListFragment.newInstance(12));
        idle();
        assertTrue(none.getView().findViewById(R.id.state_empty).isShown());
    }

    @Test
    public void signedOutOrUnboundSendsNoClaim() {
        // Signed out, tapping claim opens LoginFragment; signed in as player2, it opens
        // BindPhoneFragment.
        GameCouponNewListFragment coupons = open(GameCouponNewListFragment.newInstance(1));
        idle();
        assertTrue(tap(coupons, "领取") instanceof LoginFragment);
        signIn("player2", "pass456");
        assertTrue(tap(coupons, "领取") instanceof BindPhoneFragment);
        // Stock still 5 proves that neither tap sent a claim.
        assertEquals(5, game(0, "gamecouponlist", 0).get("stock").getAsInt());

        // The package page takes the card record as a JSON string.
        GamePackageDetailFragment pack = open(GamePackageDetailFragment.newInstance(game(0, "cardlist", 0).toString()));
        assertTrue(tap(pack, "领取") instanceof BindPhoneFragment);
        assertEquals(3, game(0, "cardlist", 0).get("cardkucun").getAsInt());
    }

    @Test
    public void claimedCardShowsItsCodeAndBadJsonShowsAnError() {
        signIn("player1", "pass123");
        GamePackageDetailFragment pack = open(GamePackageDetailFragment.newInstance(game(0, "cardlist", 0).toString()));
        assertEquals("礼包有效：2027-12-31", ((TextView) pack.findViewById(R.id.package_limit)).getText().toString());
        find(pack.getView(), "领取").performClick();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("GIFT31-1", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // One claim lowers cardkucun on the server from 3 to 2.
        assertEquals(2, game(0, "cardlist", 0).get("cardkucun").getAsInt());

        // Argument text that is not valid JSON puts the page in its error state.
        GamePackageDetailFragment bad = open(GamePackageDetailFragment.newInstance("{oops"));
        assertEquals("数据异常，点击重试", ((TextView) bad.findViewById(R.id.state_error)).getText().toString());
    }
}
