/*
 * Helpers shared by the main-page tests. They find views on a page's root, count the adapter rows
 * of R.id.recyclerView, scroll main_content_area to its bottom to ask for the next page, and tap a
 * view and return the page it started through FragmentHolderActivity.
 */
package com.quavizo.app.core.view.main.newtype;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jywsy.jiaoyiwan.R;
import com.quavizo.app.ApiTestBase;
import com.quavizo.app.core.view.game.GameDetailFragment;

import static org.junit.Assert.assertEquals;

/** Looks at and taps the main pages' views. */
abstract class MainPagesTestBase extends ApiTestBase {

    <V extends View> V view(Fragment page, int id) {
        // The generic return lets callers assign to any View type without a cast; a wrong type
        // throws ClassCastException at that assignment.
        return page.getView().findViewById(id);
    }

    String text(Fragment page, int id) {
        return ((TextView) view(page, id)).getText().toString();
    }

    int rows(Fragment page) {
        return ((RecyclerView) view(page, R.id.recyclerView)).getAdapter().getItemCount();
    }

    void scrollToEnd(Fragment page) {
        // 100000 is far past any content height, and scrollTo clamps it to the bottom.
        view(page, R.id.main_content_area).scrollTo(0, 100000);
        idle();
    }

    /**
     * No idle is needed before openedPage(), since startNext idles after building the activity.
     */
    Fragment tap(View view) {
        view.performClick();
        return openedPage();
    }

    void assertGamePage(Fragment opened, int gameid) {
        // The opened page must be a GameDetailFragment whose "gameid" argument names the tapped
        // game.
        assertEquals(gameid, ((GameDetailFragment) opened).getArguments().getInt("gameid"));
    }
}
