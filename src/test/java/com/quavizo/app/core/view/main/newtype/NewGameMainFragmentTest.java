/*
 * Checks NewGameMainFragment's header texts and first page of 8 rows, then that scrolling to the
 * end appends 2 more for 10 and that the first row opens game 14.
 */
package com.quavizo.app.core.view.main.newtype;

import android.support.v7.widget.RecyclerView;

import com.jywsy.jiaoyiwan.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class NewGameMainFragmentTest extends MainPagesTestBase {

    @Test
    public void showsNewGamesAndOpensAGame() {
        NewGameMainFragment page = open(new NewGameMainFragment());
        assertEquals("今日首发", text(page, R.id.header_title));
        assertEquals("更多新游推荐", text(page, R.id.tips));
        assertEquals(8, rows(page));
        scrollToEnd(page);
        assertEquals(10, rows(page));

        RecyclerView list = view(page, R.id.recyclerView);
        // getChildAt(0) is the first laid-out row, which is the first list item while the list
        // sits at its top.
        assertGamePage(tap(list.getChildAt(0)), 14);
    }
}
