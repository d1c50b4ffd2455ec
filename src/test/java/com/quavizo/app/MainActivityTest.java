/*
 * Runs MainActivity on the Robolectric main looper and walks its bottom tabs. It checks that the
 * home page shows first, that the user tab swaps the visible fragment, that tapping the home tab
 * while home is showing scrolls it back to the top, and that the home page's server entry starts a
 * new page. shown() picks whichever of the activity's fragments is visible, so each check follows
 * the tab state instead of the order of the fragment list.
 */
package com.quavizo.app;

import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.widget.TextView;

import com.jywsy.jiaoyiwan.R;
import com.quavizo.app.core.view.main.newtype.NewTypeMainFragment;
import com.quavizo.app.core.view.server.ServerChildFragment;
import com.quavizo.app.core.view.user.UserMainFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends ApiTestBase {

    /**
     * Returns the first visible fragment, or null when none is visible, so the instanceof checks
     * below fail instead of throwing.
     */
    private Fragment shown(MainActivity main) {
        for (Fragment page : main.getSupportFragmentManager().getFragments()) {
            if (page.isVisible()) {
                return page;
            }
        }
        return null;
    }

    @Test
    public void startShowsHomeAndTabsReachThePages() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        Fragment home = shown(main);
        assertTrue(home instanceof NewTypeMainFragment);
        assertEquals("热门推荐", ((TextView) home.getView().findViewById(R.id.header_title)).getText().toString());

        main.findViewById(R.id.tab_user).performClick();
        idle();
        assertTrue(shown(main) instanceof UserMainFragment);

        // The scroll view is taken from the same home fragment that was shown first, so the later
        // getScrollY check reads that page's own view.
        NestedScrollView scroll = home.getView().findViewById(R.id.main_content_area);
        main.findViewById(R.id.tab_home).performClick();
        // Scroll to 200 while home is showing, so the second home-tab click below has a non-zero
        // offset to reset.
        scroll.scrollTo(0, 200);
        main.findViewById(R.id.tab_home).performClick();
        // Two seconds of looper time let any posted or animated scroll finish before the offset is
        // read.
        shadowOf(main.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(home, shown(main));
        assertEquals(0, scroll.getScrollY());

        // No idle is needed here: openedPage() takes the intent that this click just started.
        home.getView().findViewById(R.id.entry_server).performClick();
        assertTrue(openedPage() instanceof ServerChildFragment);
    }
}
