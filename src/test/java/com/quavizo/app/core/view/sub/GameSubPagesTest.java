/*
 * Exercises the reservation list (GameSubFragment) and its detail page (GameDetailSubFragment)
 * against the test server's "sub" data. Reserving adds one to the stored reserveCount and inserts
 * a calendar event; cancelling takes the one off again and deletes that event. Paging stops once a
 * page comes back short, and rows open either the game page or the reservation detail. Calendar
 * access goes through Robolectric's shadow content resolver, which the calendar helper primes so
 * the app finds a calendar to write into.
 */
package com.quavizo.app.core.view.sub;

import android.Manifest;
import android.app.Activity;
import android.provider.CalendarContract;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;

import com.google.gson.JsonArray;
import com.jywsy.jiaoyiwan.R;
import com.quavizo.app.ApiTestBase;
import com.quavizo.app.core.view.game.GameDetailFragment;
import com.quavizo.app.widget.recycleview.CustomRecyclerView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import static com.quavizo.app.core.view.game.GamePagesTest.find;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GameSubPagesTest extends ApiTestBase {

    private static final String TITLE = "剑影江湖-上线提醒";

    /**
     * Returns the server's live array, not a copy. Tests can therefore check counts after requests
     * and add rows before the next page is fetched.
     */
    private JsonArray games() {
        return server.db.getAsJsonObject("sub").getAsJsonArray("games");
    }

    private RecyclerView list(GameSubFragment page) {
        return ((CustomRecyclerView) page.findViewById(R.id.recycler_view)).getRecyclerView();
    }

    /** The page's content resolver, its calendar provider answering with one calendar. */
    private ShadowContentResolver calendar(Activity activity) {
        // One row whose _id is 1 acts as the single calendar. It is registered against the
        // calendars URI.
        RoboCursor calendars = new RoboCursor();
        calendars.setColumnNames(Collections.singletonList("_id"));
        calendars.setResults(new Object[][]{{1L}});
        shadowOf(activity.getContentResolver()).setCursor(CalendarContract.Calendars.CONTENT_URI, calendars);
        return shadowOf(activity.getContentResolver());
    }

    @Test
    public void reservingARowAddsItsReminderAndCancellingRemovesIt() {
        signIn("player1", "pass123");
        GameSubFragment page = open(new GameSubFragment());
        idle();
        ShadowContentResolver calendar = calendar(page.getActivity());
        // The first tap comes before the calendar permissions are granted. The test then grants
        // them and replays the permission result on the fragment tagged "calendar".
        find(list(page).getChildAt(0), "预约").performClick();
        idle();
        shadowOf(page.getActivity().getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        // The permission and result arrays are empty. The callback can only go by the permissions
        // granted on the line above.
        page.getActivity().getSupportFragmentManager().findFragmentByTag("calendar").onRequestPermissionsResult(1, new String[0], new int[0]);
        idle();
        // The count is one above the 120 that cancelling returns to. So one reservation adds
        // exactly one to the stored count.
        assertEquals(121, games().get(0).getAsJsonObject().get("reserveCount").getAsInt());
        assertTrue(find(list(page).getChildAt(0), "已预约") != null);
        // The filter keeps only inserts into the events URI and takes the first of them. Inserts
        // to other URIs do not affect the title check.
        assertEquals(TITLE, calendar.getInsertStatements().stream()
                .filter(s -> s.getUri().equals(CalendarContract.Events.CONTENT_URI)).findFirst().get().getContentValues().get("title"));

        find(list(page).getChildAt(0), "已预约").performClick();
        idle();
        assertEquals("已取消预约", ShadowToast.getTextOfLatestToast());
        assertTrue(find(list(page).getChildAt(0), "预约") != null);
        assertEquals(120, games().get(0).getAsJsonObject().get("reserveCount").getAsInt());
        // The delete's selection arguments hold just the title. The event is therefore matched by
        // its title.
        assertArrayEquals(new String[]{TITLE}, calendar.getDeleteStatements().get(0).getSelectionArgs());
    }

    @Test
    public void shortPageEndsPagingAndRowsOpenTheirPages() {
        GameSubFragment page = open(new GameSubFragment());
        idle();
        // A long scroll reaches the end of the list and may ask for more rows. After this the
        // adapter holds 14 items.
        list(page).scrollBy(0, 10000);
        idle();
        assertEquals(14, list(page).getAdapter().getItemCount());
        // Twelve copied games would be enough for another page, yet the count stays at 14 after
        // the next scroll. This shows no further page is requested once one came back short.
        for (int i = 0; i < 12; i++) {
            games().add(games().get(3).deepCopy());
        }
        list(page).scrollBy(0, 10000);
        idle();
        assertEquals(14, list(page).getAdapter().getItemCount());

        // Scrolls back to the top so that children 0 and 2 are the first rows again. Row 2 opens
        // the game page and row 0 opens the reservation detail.
        list(page).scrollBy(0, -10000);
        list(page).getChildAt(2).performClick();
        assertTrue(openedPage() instanceof GameDetailFragment);
        list(page).getChildAt(0).performClick();
        assertTrue(openedPage() instanceof GameDetailSubFragment);
    }

    @Test
    public void detailButtonReservesAndCancels() {
        signIn("player1", "pass123");
        // Permissions are granted before the page opens. The button path then needs no permission
        // round trip.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        GameDetailSubFragment page = open(GameDetailSubFragment.newInstance(101, 1, 1798761600L, 0));
        idle();
        ShadowContentResolver calendar = calendar(page.getActivity());
        Button button = page.findViewById(R.id.btn_sub);
        assertEquals("预约", button.getText().toString());
        button.performClick();
        idle();
        assertEquals("已预约", button.getText().toString());
        // Counted by title: one tap inserts exactly one event with this title.
        assertEquals(1, calendar.getInsertStatements().stream()
                .filter(s -> TITLE.equals(s.getContentValues().get("title"))).count());
        button.performClick();
        idle();
        assertEquals("预约", button.getText().toString());
        // Reserving then cancelling leaves the stored count back at 120.
        assertEquals(120, games().get(0).getAsJsonObject().get("reserveCount").getAsInt());
    }
}
