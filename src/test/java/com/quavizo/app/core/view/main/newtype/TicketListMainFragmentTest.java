package com.quavizo.app.core.view.main.newtype;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.jywsy.jiaoyiwan.R;
import com.quavizo.app.core.view.community.integral.CommunityIntegralMallFragment;
import com.quavizo.app.widget.recycleview.CustomRecyclerView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class TicketListMainFragmentTest extends MainPagesTestBase {

    @Test
    public void showsTicketGamesPagesAndOpensPages() {
        TicketListMainFragment page = open(TicketListMainFragment.newInstance());
        RecyclerView list = ((CustomRecyclerView) view(page, R.id.recycler_view)).getRecyclerView();
        assertEquals(8, list.getAdapter().getItemCount());
        assertEquals("3张优惠券，共30元", ((TextView) list.getChildAt(0).findViewById(R.id.desc)).getText().toString());
        assertGamePage(tap(list.getChildAt(0)), 2);

        list.scrollBy(0, 10000);
        idle();
        assertEquals(10, list.getAdapter().getItemCount());
        assertTrue(tap(view(page, R.id.jump_area)) instanceof CommunityIntegralMallFragment);
    }
}
