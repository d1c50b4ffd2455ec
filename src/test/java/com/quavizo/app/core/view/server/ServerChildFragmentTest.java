/*
 * Checks that ServerChildFragment keeps one child list fragment per opened tab and that switching
 * tabs hides the previous child instead of rebuilding it. The rows helper turns a child's visible
 * list into one string, so a whole list is compared in one assertion.
 */
package com.quavizo.app.core.view.server;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.jywsy.jiaoyiwan.R;
import com.quavizo.app.ApiTestBase;
import com.quavizo.app.widget.recycleview.CustomRecyclerView;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class ServerChildFragmentTest extends ApiTestBase {

    /**
     * Joins the text of each row currently laid out in the child's list, each followed by '|', so
     * two rows come out as "a|b|". It casts every row to TextView and needs the child's view to
     * exist already.
     */
    private String rows(Fragment pager) {
        RecyclerView list = ((CustomRecyclerView) pager.getView().findViewById(R.id.recycler_view)).getRecyclerView();
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            text.append(((TextView) list.getChildAt(i)).getText()).append('|');
        }
        return text.toString();
    }

    @Test
    public void eachTabShowsItsTypeAndKeepsItsPage() {
        ServerChildFragment page = open(new ServerChildFragment());
        idle();
        List<Fragment> pagers = page.getChildFragmentManager().getFragments();
        Fragment first = pagers.get(0);
        assertEquals("剑侠情缘  双线1服\n今日 10:00|问道  新区88服\n今日 14:00|", rows(first));

        page.findViewById(R.id.rb_tab_3).performClick();
        idle();
        pagers = page.getChildFragmentManager().getFragments();
        // Still two children after moving to tab 3: the tab-1 child is kept and the new tab adds
        // one.
        assertEquals(2, pagers.size());
        assertEquals("问道  新区87服\n昨日 14:00|", rows(pagers.get(1)));
        assertTrue(first.isHidden());

        page.findViewById(R.id.rb_tab_1).performClick();
        idle();
        pagers = page.getChildFragmentManager().getFragments();
        assertEquals(2, pagers.size());
        // The same instance comes back after returning to tab 1, so switching only hides and shows
        // children. It neither replaces nor recreates them.
        assertSame(first, pagers.get(0));
        assertFalse(first.isHidden());
        assertTrue(pagers.get(1).isHidden());
    }
}
