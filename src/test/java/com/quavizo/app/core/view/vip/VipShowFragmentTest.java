/*
 * Checks the VIP showcase page. It covers which area shows for no VIP, an active VIP and an
 * expired one, and which card id each buy path passes to VipBuyFragment. It also covers the offer
 * dialog that appears when a new user opens the page and again on back press. vidOf reads the id
 * from the buy page's arguments. setVip edits player1's stored VIP before show() signs in and
 * opens the page.
 */
package com.quavizo.app.core.view.vip;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jywsy.jiaoyiwan.R;
import com.quavizo.app.ApiTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class VipShowFragmentTest extends ApiTestBase {

    private String vidOf(VipBuyFragment page) {
        return page.getArguments().getString("");
    }

    private VipShowFragment show() {
        signIn("player1", "pass123");
        VipShowFragment page = open(new VipShowFragment());
        idle();
        return page;
    }

    /**
     * Taps a button of the most recent dialog, chosen by its DialogInterface constant, then runs
     * idle().
     */
    private void tapDialog(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        idle();
    }

    /**
     * Writes straight into player1's server record. It must run before show() for the page to load
     * these values.
     */
    private void setVip(int status, String endtime, int type) {
        JsonObject vip = server.db.getAsJsonArray("users").get(0).getAsJsonObject().getAsJsonObject("vip");
        vip.addProperty("status", status);
        vip.addProperty("endtime", endtime);
        vip.addProperty("type", type);
    }

    @Test
    public void newUserSeesTheCardsAndTheExitOffer() {
        VipShowFragment page = show();
        assertEquals("8650", ((TextView) page.findViewById(R.id.buy_num)).getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.start_area).getVisibility());
        LinearLayout cards = (LinearLayout) page.findViewById(R.id.vip_list);
        assertEquals(2, cards.getChildCount());
        assertEquals("省钱月卡", ((TextView) cards.getChildAt(0).findViewById(R.id.name)).getText().toString());
        // The offer dialog is already showing as soon as a user without VIP opens the page.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        cards.getChildAt(1).findViewById(R.id.pay_btn).performClick();
        // The second card's button opens a purchase of card "3".
        assertEquals("3", vidOf((VipBuyFragment) openedPage()));

        page.getActivity().onBackPressed();
        // Back press brings the dialog up again. Its positive button buys card "1", and its
        // negative button finishes the activity.
        tapDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals("1", vidOf((VipBuyFragment) openedPage()));
        page.getActivity().onBackPressed();
        tapDialog(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(page.getActivity().isFinishing());
    }

    @Test
    public void theAreaFollowsTheUsersVip() {
        // Status 1 shows the continue area with the stored end time as the limit.
        setVip(1, "2030-01-01", 2);
        VipShowFragment page = show();
        assertEquals(View.VISIBLE, page.findViewById(R.id.continue_area).getVisibility());
        assertEquals("2030-01-01", ((TextView) page.findViewById(R.id.limit_time)).getText().toString());

        // Status 2 shows the expired area. show() signs in and opens a fresh page that loads this
        // state.
        setVip(2, "2020-01-01", 1);
        page = show();
        assertEquals(View.VISIBLE, page.findViewById(R.id.continue_over_area).getVisibility());
        // The dialog shown for an expired VIP offers VipDialogs.OFFER_VID when its positive button
        // is tapped.
        tapDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals(VipDialogs.OFFER_VID, vidOf((VipBuyFragment) openedPage()));

        page.findViewById(R.id.continue_over_btn).performClick();
        // The expired area's button opens a dialog, and its confirm button leads to the buy page.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        assertTrue(openedPage() instanceof VipBuyFragment);
    }
}
