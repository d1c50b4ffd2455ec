/*
 * Tests NewTypeMainFragment's header, its paging and its error handling. The list starts at 8 rows
 * and grows to 12 with one more page. A further scroll that finds nothing shows main_bottom, and
 * after that no more requests are made. A failed first load or page is retried with a new server
 * on a new port, so the base URL property must be reset before the retry.
 */
package com.quavizo.app.core.view.main.newtype;

import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonPrimitive;
import com.jywsy.jiaoyiwan.R;
import com.quavizo.app.core.view.classification.GameClassificationFragment;
import com.quavizo.stub.ApiServer;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class NewTypeMainFragmentTest extends MainPagesTestBase {

    @Test
    public void showsHeaderAndListAndPagesToTheEnd() {
        NewTypeMainFragment page = open(new NewTypeMainFragment());
        assertEquals("热门推荐", text(page, R.id.header_title));
        ViewGroup games = view(page, R.id.header_games);
        assertEquals(4, games.getChildCount());
        assertEquals(8, rows(page));
        assertEquals(View.GONE, view(page, R.id.main_bottom).getVisibility());

        scrollToEnd(page);
        // One scroll appends a page: 8 rows become 12.
        assertEquals(12, rows(page));
        scrollToEnd(page);
        // The next scroll gets no more rows, and the page shows main_bottom.
        assertEquals(View.VISIBLE, view(page, R.id.main_bottom).getVisibility());
        // Adding an item after the end was reached still leaves 12 rows, so the page asks for
        // nothing further.
        server.db.getAsJsonObject("main").getAsJsonObject("home").getAsJsonArray("list").add(new JsonPrimitive(13));
        scrollToEnd(page);
        assertEquals(12, rows(page));

        assertTrue(tap(view(page, R.id.go_center)) instanceof GameClassificationFragment);
        // The second header game opens game 2.
        assertGamePage(tap(games.getChildAt(1)), 2);
    }

    @Test
    public void failedLoadShowsErrorAndRetryLoads() throws Exception {
        // With the server stopped before the page opens, the first load fails and shows the error
        // view.
        server.stop();
        NewTypeMainFragment page = open(new NewTypeMainFragment());
        assertEquals(View.VISIBLE, view(page, R.id.state_error).getVisibility());

        // The new server gets a new free port, so the URL property is set again before the retry
        // click.
        server = ApiServer.start(0);
        System.setProperty("api.base.url", "http://127.0.0.1:" + server.port() + "/");
        view(page, R.id.state_error).performClick();
        idle();
        assertEquals(View.GONE, view(page, R.id.state_error).getVisibility());
        assertEquals(8, rows(page));
    }

    @Test
    public void loadsOnePageAtATimeAndRetriesAFailedPage() throws Exception {
        NewTypeMainFragment page = open(new NewTypeMainFragment());
        // The first page loads, then the server stops, so the next-page request fails and the rows
        // stay at 8.
        server.stop();
        scrollToEnd(page);
        assertEquals(8, rows(page));

        server = ApiServer.start(0);
        System.setProperty("api.base.url", "http://127.0.0.1:" + server.port() + "/");
        View scroll = view(page, R.id.main_content_area);
        // Moving to the bottom and back to the top makes the following scrollToEnd a fresh reach
        // of the end, which retries the failed page.
        scroll.scrollTo(0, 100000);
        scroll.scrollTo(0, 0);
        scrollToEnd(page);
        assertEquals(12, rows(page));
        // main_bottom stays hidden, so only one page (8 to 12) was loaded, not the end of the
        // list.
        assertEquals(View.GONE, view(page, R.id.main_bottom).getVisibility());
    }
}
