/*
 * Builds a scrolling screen of new-game content: a header block that NewTypeCreator renders from
 * NewGameData, then an embedded list of MainPageMoreData that grows one page at a time as the
 * outer scroll view reaches its bottom. initView wires the views and calls initGetData, which
 * resets paging and asks MainPresenter for the first page. On success, genView builds the header
 * and then initList attaches the list and a footer. The page, pageEnd and lock fields are shared
 * between the scroll listener and the loadMoreData callbacks, so only one extra page is requested
 * at a time and loading stops after an empty page.
 */
package com.quavizo.app.core.view.main.newtype;

import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jywsy.jiaoyiwan.R;
import com.quavizo.app.base.BaseActivity;
import com.quavizo.app.base.BaseFragment;
import com.quavizo.app.core.f.ToastUtil;
import com.quavizo.app.core.view.FragmentHolderActivity;
import com.quavizo.app.core.view.classification.GameClassificationFragment;
import com.quavizo.app.core.view.main.newtype.s.MainPageAdapter;
import com.quavizo.app.core.view.main.newtype.s.NewTypeCreator;
import com.quavizo.app.core.vm.main.d.MainPresenter;
import com.quavizo.app.core.vm.main.data.MainPageMoreData;
import com.quavizo.app.core.vm.main.data.NewGameData;
import com.quavizo.app.widget.VerticalSwipeRefreshLayout;
import com.quavizo.app.widget.recycleview.RecyclerScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * @description: 新游戏
 */
public class NewGameMainFragment extends BaseFragment {

    private MainPageAdapter mainPageAdapter;
    private RecyclerView customRecyclerView;
    /**
     * Items for the embedded list. genView replaces it with the first-page data, and each
     * non-empty load-more result is appended to it.
     */
    private List<MainPageMoreData> dataList = new ArrayList<>();

    private LinearLayout mainContent;
    private VerticalSwipeRefreshLayout swipeRefreshLayout;
    private RecyclerScrollView scrollView;

    private NewTypeCreator newTypeCreator;
    private MainPresenter mainPresenter;

    /**
     * The header goes into mainContent before initList appends the list section and footer, so the
     * list sits below the header.
     */
    private void genView(NewGameData newGameData, List<MainPageMoreData> data) {
        newTypeCreator.build(mainContent, newGameData);
        dataList = data;
        initList();
    }

    private void initGetData() {
        // Paging restarts at page 1 with pageEnd cleared, so after a pull-to-refresh reaching the
        // bottom requests page 2 again.
        pageEnd = false;
        page = 1;
        scrollView.smoothScrollTo(0, 0);

        mainPresenter.loadNewGameData(new MainPresenter.NewGameCallback() {
            @Override
            public void onSuccess(NewGameData newGameData, List<MainPageMoreData> data) {
                showSuccess();
                genView(newGameData, data);
            }

            @Override
            public void onError(String msg) {
                showErrorTag1();
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Number of the last page requested. The scroll listener raises it before each load-more, and
     * onError lowers it again, so a failed page 3 leaves it at 2 and the next bottom reach retries
     * page 3.
     */
    private int page = 1;
    /**
     * Set when a load-more returns no items. The scroll listener then requests nothing more until
     * initGetData clears it.
     */
    private boolean pageEnd = false;
    /**
     * True while no load-more is pending. The scroll listener clears it before requesting and
     * onFinish sets it back, so repeated bottom hits during one request start only one load.
     */
    private boolean lock = true;
    /**
     * Footer inside the bottom layout. It is hidden while more pages may exist and shown once a
     * load-more comes back empty.
     */
    private View mainTemp;

    private void initList() {
        View view2 = LayoutInflater.from(activity).inflate(R.layout.item_main_select_blank, null, false);
        View bottom = LayoutInflater.from(activity).inflate(R.layout.layout_text_game_bottom, null, false);

        TextView bottomText = bottom.findViewById(R.id.go_center);

        TextView tv = view2.findViewById(R.id.tips);
        tv.setText("更多新游推荐");

        bottomText.setOnClickListener(v -> FragmentHolderActivity.startFragment(activity, new GameClassificationFragment()));

        mainTemp = bottom.findViewById(R.id.main_bottom);
        mainTemp.setVisibility(View.GONE);

        customRecyclerView = view2.findViewById(R.id.recyclerView);
        mainPageAdapter = new MainPageAdapter(activity, dataList);
        customRecyclerView.setAdapter(mainPageAdapter);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(activity) {

            @Override
            public boolean canScrollVertically() {
                return true;
            }
        };
        customRecyclerView.setLayoutManager(mLayoutManager);
        // The bottom is detected by exact equality with child height minus viewport height. With a
        // 3000 px child in a 1200 px scroll view, only scrollY 1800 fires, and only while pageEnd
        // is false and lock is true.
        scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            //滑到底部加载更多
            if (scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight() && !pageEnd && lock) {
                page++;
                lock = false;
                loadMoreData();
            }
        });
        mainContent.addView(view2);
        mainContent.addView(bottom);
    }

    private void loadMoreData() {
        mainPresenter.loadMoreNewGames(page, new MainPresenter.MoreDataCallback() {
            @Override
            public void onSuccess(List<MainPageMoreData> data) {
                // A null or empty page ends paging: no further requests are made and the footer
                // link becomes visible.
                if (data != null && data.size() > 0) {
                    dataList.addAll(data);
                    mainPageAdapter.notifyDataSetChanged();
                } else {
                    pageEnd = true;
                    mainTemp.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(String msg) {
                ToastUtil.show(msg);
                // Undoes the increment made in the scroll listener, so the same page is asked for
                // next time.
                page--;
            }

            @Override
            public void onFinish() {
                // Re-enables the scroll listener after success or failure alike.
                lock = true;
            }
        });
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }

    @Override
    public void initView(Bundle state) {
        super.initView(state);

        // The first request is dispatched inside initView(), then the loading state is shown while
        // it is pending.
        initView();
        showLoading();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_newtype;
    }

    @Override
    public int getContentResId() {

        return R.id.ll_content_layout;
    }

    @Override
    public void listBackTop() {
        if (scrollView != null) {
            scrollView.smoothScrollTo(0, 0);
        }
    }

    @Override
    protected void onStateRefresh() {
        super.onStateRefresh();
        initGetData();
    }

    private void initView() {
        BaseActivity baseActivity = (BaseActivity) activity;

        newTypeCreator = new NewTypeCreator(baseActivity);
        mainPresenter = new MainPresenter();

        mainContent = (LinearLayout) findViewById(R.id.main_content);
        swipeRefreshLayout = (VerticalSwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        scrollView = (RecyclerScrollView) findViewById(R.id.main_content_area);

        swipeRefreshLayout.setScrollUpChild(scrollView);
        // The refresh spinner is dismissed at once rather than when the reload ends, then the
        // first page is reloaded.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            swipeRefreshLayout.setRefreshing(false);
            initGetData();
        });

        initGetData();
        mainPageAdapter = new MainPageAdapter(activity, dataList);

        // Scroll deltas are passed to the base class's onRecyclerViewScrolled with no RecyclerView
        // and 0 as the second argument.
        scrollView.setOnScrollListener((dx, dy) -> onRecyclerViewScrolled(null, 0, dx, dy));
    }

}
