/*
 * NewSpecMainFragment loads its tab lists only on the first scroll: 0 rows before it and 3 after.
 * Tapping blank2 shows tab 2's 4 rows, shows line2 and swaps the two label colors; tapping blank1
 * brings back 3 rows without idling, so those rows come from what the page already holds rather
 * than from a new answer.
 */
package com.quavizo.app.core.view.main.newtype;

import android.view.View;
import android.widget.TextView;

import com.jywsy.jiaoyiwan.R;
import com.quavizo.app.utils.i.ResourceUtils;

import org.junit.Test;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

/**
 * A short 200dp screen keeps the content taller than the viewport, so scrollTo can move it and
 * start the first load.
 */
@Config(qualifiers = "w320dp-h200dp")
public class NewSpecMainFragmentTest extends MainPagesTestBase {

    @Test
    public void firstScrollLoadsTheTabsListsAndTabsSwitch() {
        NewSpecMainFragment page = open(new NewSpecMainFragment());
        assertEquals("BT精选", text(page, R.id.header_title));
        assertEquals(0, rows(page));

        scrollToEnd(page);
        assertEquals(3, rows(page));
        view(page, R.id.blank2).performClick();
        idle();
        assertEquals(4, rows(page));
        assertEquals(View.VISIBLE, view(page, R.id.line2).getVisibility());
        assertEquals(ResourceUtils.getColor(R.color.color_ff8f19), ((TextView) view(page, R.id.text2)).getCurrentTextColor());
        assertEquals(ResourceUtils.getColor(R.color.color_333333), ((TextView) view(page, R.id.text1)).getCurrentTextColor());
        view(page, R.id.blank1).performClick();
        // No idle before this check, so the 3 rows must already be on the page when the tab
        // switches.
        assertEquals(3, rows(page));
        assertEquals(ResourceUtils.getColor(R.color.color_333333), ((TextView) view(page, R.id.text2)).getCurrentTextColor());
    }
}
