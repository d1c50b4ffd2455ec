/*
 * Tests TicketListMainFragment. Its first 8 ticket games each show a coupon summary, and a row
 * opens that game's page, whose coupon entry lists the coupons. Scrolling appends 2 more rows, and
 * the jump area opens the points mall. A route that answers null makes the page show its empty
 * state.
 */
package com.quavizo.app.core.view.main.newtype;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jywsy.jiaoyiwan.R;
import com.quavizo.app.core.view.community.integral.CommunityIntegralMallFragment;
import com.quavizo.app.widget.recycleview.CustomRecyclerView;

import org.junit.Test;

import static com.quavizo.app.core.view.game.GamePagesTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class TicketListMainFragmentTest extends MainPagesTestBase {

    @Test
    public void showsTicketGamesPagesAndOpensPages() {
        TicketListMainFragment page = open(TicketListMainFragment.newInstance());
        RecyclerView list = ((CustomRecyclerView) view(page, R.id.recycler_view)).getRecyclerView();
        assertEquals(8, list.getAdapter().getItemCount());
        // The first row's desc sums its coupons: 2 coupons worth 30 in all, matching the 5 and 25
        // coupons listed below.
        assertEquals("2张优惠券，共30元", ((TextView) list.getChildAt(0).findViewById(R.id.desc)).getText().toString());
        Fragment game = tap(list.getChildAt(0));
        assertGamePage(game, 2);
        // The game page loads after it is shown, so idle() runs before its title is searched.
        idle();
        assertTrue(find(game.getView(), "龙城霸业") != null);
        find(game.getView(), "代金券").performClick();
        Fragment coupons = openedPage();
        idle();
        assertTrue(find(coupons.getView(), "满50减5  ¥5  剩余9") != null);
        assertTrue(find(coupons.getView(), "满200减25  ¥25  剩余3") != null);

        // Scrolling 10000 pixels reaches the list's end and asks for the next page: 8 rows become
        // 10.
        list.scrollBy(0, 10000);
        idle();
        assertEquals(10, list.getAdapter().getItemCount());
        assertTrue(tap(view(page, R.id.jump_area)) instanceof CommunityIntegralMallFragment);
    }

    @Test
    public void noListShowsTheEmptyState() {
        // The main/tickets route is replaced with a handler that returns null before the page
        // opens.
        server.route("main/tickets", r -> null);
        TicketListMainFragment page = open(TicketListMainFragment.newInstance());
        assertEquals(View.VISIBLE, view(page, R.id.state_empty).getVisibility());
    }
}
