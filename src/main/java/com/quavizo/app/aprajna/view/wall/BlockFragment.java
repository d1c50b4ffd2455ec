/*
 * Shows a paged, two-column staggered grid of pictures loaded through WallPresenter.getPics,
 * titled from the "title" argument. initView sets up the list and requests page 1. Scrolling to
 * the end advances the page field and appends the next page, while reload resets it to 1. The page
 * field is what setData reads to choose between appending and replacing. When it replaces, it
 * installs a new adapter, layout manager and listener around the fetched list. Tapping an item
 * opens that picture through DetailLauncher.
 */
package com.quavizo.app.aprajna.view.wall;

import android.os.Bundle;
import android.support.v7.widget.StaggeredGridLayoutManager;

import com.mobile.auth.R;
import com.quavizo.app.aprajna.data.wall.PicData;
import com.quavizo.app.base.BaseFragment;
import com.quavizo.app.c.a.WallPresenter;
import com.quavizo.app.widget.recycleview.CustomRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class BlockFragment extends BaseFragment {
    CustomRecyclerView content;

    private int page = 1;
    private WallPresenter mainRequest;
    private PicAdapter adapter;
    /**
     * Backing list for the adapter and for item clicks; on a first-page load setData replaces it
     * with the fetched list rather than clearing it, which is why a new PicAdapter is built then.
     */
    private List<PicData> gameList = new ArrayList<>();

    private void init() {
        content = (CustomRecyclerView) findViewById(R.id.content);
        mainRequest = new WallPresenter();
        initTitle();
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        content.getRecyclerView().setItemAnimator(null);
        CustomRecyclerView.SpaceItemDecoration decoration = new CustomRecyclerView.SpaceItemDecoration(activity, 5);
        content.getRecyclerView().addItemDecoration(decoration);
        adapter = new PicAdapter(activity, gameList);
        content.setAdapterAndLayoutManager(adapter, staggeredGridLayoutManager);

        content.setListener(new CustomRecyclerView.Listener() {
            @Override
            public void onLoadMore() {
                // The field is advanced before the request so that setData, which reads the field,
                // sees page > 1 and appends; e.g. after page 1 is shown, this requests page 2.
                page++;
                getData(page);
            }

            @Override
            public void reload() {
                // 0 is the restart signal: getData turns it into page 1 and resets the field, so
                // the result replaces the grid.
                getData(0);
            }

            @Override
            public void onItemClick(int pos) {
                DetailLauncher.open(BlockFragment.this, gameList.get(pos));
            }
        });
    }

    private void initTitle() {
        if (getArguments() != null) {
            initActionBackBarAndTitle(getArguments().getString("title"));
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        init();
        getData(0);
    }

    @Override
    public int getContentResId() {
        return R.id.content;
    }

    @Override
    public int getLayoutResId() {
        return com.jywsy.jiaoyiwan.R.layout.aop_fragment_block;
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }

    /**
     * The parameter shadows the field. For 0 the field is reset to 1 and page 1 is loaded; any
     * other value is loaded as given, assuming the field already holds it, as onLoadMore ensures.
     */
    private void getData(int page) {
        if (page == 0) {
            this.page = 1;
            loadData(this.page);
        } else {
            loadData(page);
        }
    }

    private void loadData(int page) {
        mainRequest.getPics(page, new WallPresenter.PicsCallback() {
            @Override
            public void onSuccess(List<PicData> list) {
                // The empty view is shown only when nothing is displayed yet and the server
                // returned an empty list; an empty later page keeps the grid visible. A null list
                // counts as success but adds nothing.
                if (gameList.size() == 0 && list != null && list.size() == 0) {
                    showEmptyData();
                } else {
                    showSuccess();
                }
                // Empty or null results never reach setData, so the page-1 branch there never
                // installs an empty list.
                if (list != null && list.size() != 0) {
                    setData(list);
                }
            }

            @Override
            public void onError(String msg) {
                showErrorTag1();
            }

            @Override
            public void onStart() {
            }
        });
    }

    private void setData(List<PicData> list) {
        // page > 1 means a load-more result; only the new range is announced, e.g. 10 shown plus 8
        // fetched gives notifyItemRangeInserted(10, 8).
        if (page > 1) {
            int oldSize = gameList.size();
            gameList.addAll(list);
            int newSize = gameList.size();
            adapter.notifyItemRangeInserted(oldSize, newSize - oldSize);
        } else {
            // First page: the result becomes the backing list and the same adapter, layout manager
            // and listener setup as init is repeated around it.
            gameList = list;
            StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
            adapter = new PicAdapter(activity, gameList);
            content.setAdapterAndLayoutManager(adapter, staggeredGridLayoutManager);
            content.setListener(new CustomRecyclerView.Listener() {
                @Override
                public void onLoadMore() {
                    page++;
                    getData(page);
                }

                @Override
                public void reload() {
                    getData(0);
                }

                @Override
                public void onItemClick(int pos) {
                    DetailLauncher.open(BlockFragment.this, gameList.get(pos));
                }
            });
        }
    }
}
