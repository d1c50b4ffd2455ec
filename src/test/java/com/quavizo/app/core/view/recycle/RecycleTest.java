/*
 * Tests the account recycle pages against the server's "recycle" arrays: accounts, records and
 * games. A recycled account moves from the main list to the record list and back again on ransom;
 * without a bound phone nothing is sent; the record list pages by scrolling until a page comes
 * back empty; and the rules link fetches the game list only once. list() idles before reading, so
 * pending answers are on screen, and tapRow returns the latest alert dialog, or null when none was
 * shown.
 */
package com.quavizo.app.core.view.recycle;

import android.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jywsy.jiaoyiwan.R;
import com.quavizo.app.ApiTestBase;
import com.quavizo.app.base.BaseFragment;
import com.quavizo.app.core.view.user.BindPhoneFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RecycleTest extends ApiTestBase {

    /**
     * Returns the named array under "recycle" in the server data; changes to it are seen by later
     * requests.
     */
    private JsonArray db(String key) {
        return server.db.getAsJsonObject("recycle").getAsJsonArray(key);
    }

    /**
     * Idles first so a pending list answer lands, then looks up the list again.
     */
    private RecyclerView list(BaseFragment page) {
        idle();
        return (RecyclerView) page.findViewById(R.id.list);
    }

    /**
     * Each row is read as a single TextView.
     */
    private String row(RecyclerView list, int i) {
        return ((TextView) list.getChildAt(i)).getText().toString();
    }

    private AlertDialog tapRow(RecyclerView list, int i) {
        list.getChildAt(i).performClick();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void recycledAccountMovesToTheRecordAndRansomBringsItBack() {
        signIn("player1", "pass123");
        NewRecycleMainFragment page = open(new NewRecycleMainFragment());
        RecyclerView list = list(page);
        assertEquals(3, list.getAdapter().getItemCount());
        // The first row's dialog holds a LinearLayout whose third child is the reason EditText.
        AlertDialog dialog = tapRow(list, 0);
        ((EditText) ((LinearLayout) shadowOf(dialog).getView()).getChildAt(2)).setText("不玩了");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();

        assertEquals("回收成功", ShadowToast.getTextOfLatestToast());
        // Read again after idling, so the check sees the list after the recycle answer.
        list = list(page);
        assertEquals(2, list.getAdapter().getItemCount());
        // One account left the list: 3 rows become 2, and the former second account is now first.
        assertTrue(row(list, 0).contains("小号2"));
        // The typed reason is stored on the new record.
        assertEquals("不玩了", db("records").get(0).getAsJsonObject().get("reason").getAsString());

        page.findViewById(R.id.record_area).performClick();
        RecycleRecordFragment record = (RecycleRecordFragment) openedPage();
        list = list(record);
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(row(list, 0).contains("剑侠情缘  小号1"));
        tapRow(list, 0).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();

        assertEquals("赎回成功", ShadowToast.getTextOfLatestToast());
        // After ransom the record list is empty and shows its none view, and the main list is back
        // to 3.
        assertEquals(View.VISIBLE, record.findViewById(R.id.none).getVisibility());
        assertEquals(3, list(open(new NewRecycleMainFragment())).getAdapter().getItemCount());
    }

    @Test
    public void withoutABoundPhoneNothingIsRecycledAndBindPhoneOpens() {
        signIn("player2", "pass456");
        RecyclerView list = list(open(new NewRecycleMainFragment()));
        // player2 has no bound phone, so the tap shows no dialog, shows a toast and starts
        // BindPhoneFragment.
        assertNull(tapRow(list, 0));

        assertEquals("回收前需要绑定手机，绑定手机三天后才能进行回收", ShadowToast.getTextOfLatestToast());
        assertTrue(openedPage() instanceof BindPhoneFragment);
        // The data is unchanged: 4 accounts and no records, so no recycle was sent.
        assertEquals(4, db("accounts").size());
        assertEquals(0, db("records").size());
    }

    /**
     * Copies the first account n times, naming each copy old plus the current record count, so the
     * names are old0, old1 and so on.
     */
    private void addRecords(int n) {
        for (int i = 0; i < n; i++) {
            JsonObject account = db("accounts").get(0).getAsJsonObject().deepCopy();
            account.addProperty("xh_username", "old" + db("records").size());
            db("records").add(account);
        }
    }

    @Test
    public void scrollingLoadsRecordPagesUntilAnEmptyOne() {
        signIn("player1", "pass123");
        addRecords(12);
        RecycleRecordFragment page = open(new RecycleRecordFragment());
        RecyclerView list = list(page);
        View scroll = page.findViewById(R.id.main_content_area);
        // 12 records give a first page of 10.
        assertEquals(10, list.getAdapter().getItemCount());
        for (int i = 0; i < 3; i++) {
            // Scrolling to the top first makes each scroll to the bottom a new change that reaches
            // the end again.
            scroll.scrollTo(0, 0);
            scroll.scrollTo(0, 100000);
            // Pass 0 appends the last 2 rows to make 12. Pass 1 gets an empty page. Pass 2 still
            // shows 12 after 30 more records are added, so no page is requested after an empty
            // one.
            assertEquals(12, list(page).getAdapter().getItemCount());
            if (i == 1) {
                addRecords(30);
            }
        }
    }

    @Test
    public void theRulesLinkOpensTheGameListFetchedOnce() {
        RecycleRuleFragment page = open(new RecycleRuleFragment());
        TextView text = (TextView) page.findViewById(R.id.line3_click);
        assertTrue(text.getText().toString().endsWith("请详见>>"));
        // Takes the first ClickableSpan on the rules text.
        ClickableSpan link = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class)[0];
        for (int i = 0; i < 2; i++) {
            link.onClick(text);
            idle();
            assertEquals("剑侠情缘\n问道", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
            // Removing a game after the first click leaves the second dialog's text the same,
            // which shows the list was fetched once and reused.
            db("games").remove(0);
        }
    }
}
