/*
 * Exercises the wallpaper pages against the server's "wall" data, which the tests change between
 * requests. HomeFirstFragment shows tags and sections and can be refreshed, BlockFragment shows a
 * grid that grows one page at a time, and DetailFragment sizes and saves a picture. Each test
 * opens its first page with open(), and every page it reaches after that comes from openedPage(),
 * which builds FragmentHolderActivity from the last started intent. Glide delivers pictures on the
 * main looper, so some steps run the looper on purpose and others leave it alone.
 */
package com.quavizo.app.aprajna.view.wall;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.jywsy.jiaoyiwan.R;
import com.quavizo.app.ApiTestBase;
import com.quavizo.app.App;
import com.quavizo.app.core.view.FragmentHolderActivity;
import com.quavizo.app.widget.recycleview.CustomRecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WallPagesTest extends ApiTestBase {

    /**
     * Reads the title_text view of a page opened by a tag or section.
     */
    private String title(android.support.v4.app.Fragment page) {
        return ((TextView) page.getView().findViewById(R.id.title_text)).getText().toString();
    }

    @Test
    public void homeShowsTagsAndSectionsAndOpensTheirPages() throws Exception {
        HomeFirstFragment home = open(new HomeFirstFragment());
        assertEquals(3, HomeFirstFragment.TAG_LIST.size());
        LinearLayout content = (LinearLayout) home.findViewById(R.id.content);
        // With the starting data the content holds 6 children; child 2 starts with a section
        // title, and children 3 and 5 hold 3 and 2 cells.
        assertEquals(6, content.getChildCount());
        assertEquals("动漫", ((TextView) ((ViewGroup) content.getChildAt(2)).getChildAt(0)).getText());
        assertEquals(3, ((ViewGroup) content.getChildAt(3)).getChildCount());
        assertEquals(2, ((ViewGroup) content.getChildAt(5)).getChildCount());

        // Dropping the first tag from the data means the refresh must return 2 tags, so content
        // shrinks from 6 to 4 children and the former second tag comes first.
        server.db.getAsJsonObject("wall").getAsJsonArray("tags").remove(0);
        // Robolectric does not run the spinner's view animation whose end calls the pull's listener.
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) home.findViewById(R.id.refresh);
        // The pull listener is private, so reflection reads it and the test calls onRefresh
        // itself.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // Turning the spinner on first means the isRefreshing check below proves that the page
        // turns it off once the answer arrives.
        refresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        idle();
        assertEquals("动漫", HomeFirstFragment.TAG_LIST.get(0).title);
        assertEquals(4, content.getChildCount());
        assertFalse(refresh.isRefreshing());

        ((ViewGroup) content.getChildAt(0)).getChildAt(1).performClick();
        // The first row's second child opens the tag page, whose title matches the tag now listed
        // first.
        assertEquals("动漫", title(openedPage()));
        ((ViewGroup) content.getChildAt(3)).getChildAt(1).performClick();
        // A cell in child 3 opens the detail page, which shows that item's watch count.
        DetailFragment detail = (DetailFragment) openedPage();
        assertEquals("66", ((TextView) detail.findViewById(R.id.watch_num)).getText().toString());
    }

    /**
     * Opens BlockFragment with a "title" argument and returns the RecyclerView inside its
     * CustomRecyclerView.
     */
    private RecyclerView grid() {
        BlockFragment block = new BlockFragment();
        Bundle args = new Bundle();
        args.putString("title", "风景");
        block.setArguments(args);
        open(block);
        return ((CustomRecyclerView) block.findViewById(R.id.content)).getRecyclerView();
    }

    @Test
    public void gridListsAPageAndAppendsTheNext() {
        RecyclerView list = grid();
        assertEquals(6, list.getAdapter().getItemCount());
        // Holds the start and count of the last insertion; {6, 2} means the 2 new rows were
        // appended after the 6 already there rather than replacing them, giving 8 in all.
        int[] inserted = new int[2];
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                inserted[0] = positionStart;
                inserted[1] = itemCount;
            }
        });
        // Scrolling 5000 pixels reaches the bottom of the grid and asks for the next page; idle()
        // delivers the answer.
        list.scrollBy(0, 5000);
        idle();
        assertEquals(8, list.getAdapter().getItemCount());
        assertArrayEquals(new int[]{6, 2}, inserted);
        list.scrollBy(0, 5000); // no idle: pictures arriving on the looper would move the cells
        // After the second scroll, position 6 must be laid out so that position 7 is reachable and
        // can be clicked.
        assertTrue(list.findViewHolderForAdapterPosition(6) != null);
        list.findViewHolderForAdapterPosition(7).itemView.performClick();
        DetailFragment detail = (DetailFragment) openedPage();
        assertEquals("3", ((TextView) detail.findViewById(R.id.down_num)).getText().toString());
    }

    @Test
    public void detailSizesThePictureAndDownloadsIt() throws Exception {
        // Cell 2 opens the detail page whose download is saved as image/3.png below.
        grid().findViewHolderForAdapterPosition(2).itemView.performClick();
        DetailFragment detail = (DetailFragment) openedPage();
        ImageView img = (ImageView) detail.findViewById(R.id.img);
        // Glide decodes off the main thread, so each round sleeps 50 ms of real time and then runs
        // 50 ms of looper time. After at most 200 rounds (about 10 seconds) the loop stops and the
        // asserts decide.
        for (int i = 0; i < 200 && ((BitmapDrawable) img.getDrawable()).getBitmap().getWidth() != 720; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS); // Glide answers on the main looper
        }
        ViewGroup.LayoutParams params = img.getLayoutParams();
        // Height follows the picture's 1280:720 ratio times the view width; for example, a width
        // of 360 gives 640.
        assertEquals((int) (1280f / 720 * params.width), params.height);

        detail.findViewById(R.id.down).performClick();
        assertEquals("下载成功,请在图库查看", ShadowToast.getTextOfLatestToast());
        // A decoded height of 1280 shows that the full picture was written, and the media scanner
        // must have been given the same path.
        File file = new File(App.getInstance().getExternalFilesDir(null), "image/3.png");
        assertEquals(1280, BitmapFactory.decodeFile(file.getPath()).getHeight());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(file.getAbsolutePath()));
    }

    @Test
    public void downloadBeforeThePictureArrivesFailsAndLeavingStopsItsReloads() {
        RecyclerView list = grid();
        // Emptying "pics" after the grid has loaded means the detail page opened next gets no
        // picture from the server.
        server.db.getAsJsonObject("wall").add("pics", new JsonArray());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The holder is built here instead of through openedPage() so the test keeps its
        // controller for the teardown below and runs no idle before the download click.
        ActivityController<FragmentHolderActivity> holder = Robolectric.buildActivity(FragmentHolderActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        holder.get().findViewById(R.id.down).performClick();
        assertEquals("下载失败", ShadowToast.getTextOfLatestToast());

        // Nothing is asserted after this. The test fails only if one of the looper tasks that run
        // after the page is destroyed throws.
        holder.pause().stop().destroy();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS); // no reload starts on the closed page
    }
}
