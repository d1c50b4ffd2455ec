/*
 * Shows the user's already recycled accounts one page at a time, and lets a tapped row be ransomed
 * after confirmation. init resets paging to page 1 and replaces the list. Scrolling the content to
 * its bottom increments page and calls loadMoreData, which appends to the same list the adapter
 * holds. Three fields coordinate paging: page is the page being requested, pageEnd turns true once
 * a page comes back empty, and lock blocks new requests while one is pending. Pull-to-refresh,
 * state refresh and re-login restart from page 1.
 */
package com.quavizo.app.core.view.recycle;

import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jywsy.jiaoyiwan.R;
import com.quavizo.app.base.BaseFragment;
import com.quavizo.app.core.view.recycle.m.RecycleDialog;
import com.quavizo.app.core.view.recycle.n.RecycleItemAdapter;
import com.quavizo.app.core.vm.b.a.RecyclePresenter;
import com.quavizo.app.core.vm.recycle.data.RecycleData;
import com.quavizo.app.widget.VerticalSwipeRefreshLayout;
import com.quavizo.app.widget.recycleview.CustomRecyclerView;
import com.quavizo.app.widget.recycleview.RecyclerScrollView;
import com.quavizo.app.i.UserInfoManager;
import com.quavizo.app.core.f.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class RecycleRecordFragment extends BaseFragment {


    private View recycleNone;

    private RecyclerView recyclerList;
    /**
     * loadMoreData appends to this list and then notifies the adapter, so the list must stay the
     * same object the adapter was built with.
     */
    private List<RecycleData> recycleDataList = new ArrayList<>();

    private RecycleItemAdapter recycleItemAdapter;

    private RecyclePresenter recyclePresenter;
    private RecycleDialog recycleDialog;

    /**
     * page is 1-based. It is reset only in init and incremented by the scroll listener just before
     * each loadMoreData.
     */
    private int page=1;
    private boolean pageEnd=false;
    /**
     * lock is true while no page request is pending. loadMoreData sets it to false and the
     * request's onComplete sets it back to true.
     */
    private boolean lock=true;

    private RecyclerScrollView scrollView;
    private VerticalSwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * The confirm dialog's callback ignores its reason argument; ransom is sent with only the
     * row's xh_username.
     */
    private void doRansom(int position) {
        RecycleData recycleData = recycleDataList.get(position);
        recycleDialog.showConfirm(activity, reason -> recyclePresenter.ransom(recycleData.xh_username, new RansomCallback(RecycleRecordFragment.this)));
    }

    /**
     * The page counter and the end flag are reset even when no one is logged in, so the next
     * scroll to the bottom asks for page 2.
     */
    final void init() {
        this.page=1;
        this.pageEnd=false;
        if (UserInfoManager.getInstance().isLogin()) {
            recyclePresenter.loadRecordList(this.page,new RecyclePresenter.RecycleCallback() {
                @Override
                public void onSuccess(List<RecycleData> dataList) {
                    showSuccess();
                    initData(dataList);
                }

                @Override
                public void onError(String msg) {
                    showErrorTag1();
                    ToastUtil.show(msg);
                }

                @Override
                public void onComplete() {

                }
            });
        }
    }

    /**
     * Unlike loadMoreData, this replaces the list and the adapter, so it is the first-page path
     * only. A null or empty page just shows the empty view.
     */
    private void initData(List<RecycleData> dataList) {
        if (dataList != null && dataList.size() > 0) {
            recycleDataList = dataList;

            if (recycleItemAdapter != null) {
                recycleItemAdapter.clear();
            }

            // false here selects the adapter's record mode, where the home screen passes true.
            recycleItemAdapter = new RecycleItemAdapter(activity, recycleDataList, false, new CustomRecyclerView.OnItemListener() {
                @Override
                public void reload() {

                }

                @Override
                public void onItemClick(int pos) {
                    // A tap with position -1 is ignored, so doRansom always gets a real index.
                    if (pos > -1) {
                        doRansom(pos);
                    }
                }

                @Override
                public void onClickEmpty() {

                }
            });
            recyclerList.setAdapter(recycleItemAdapter);
            recyclerList.setLayoutManager(new LinearLayoutManager(activity));
            recycleNone.setVisibility(View.GONE);
            recyclerList.setVisibility(View.VISIBLE);
        } else {
            recycleNone.setVisibility(View.VISIBLE);
            recyclerList.setVisibility(View.GONE);
        }
    }

    private void initRecycleList() {
        scrollView = (RecyclerScrollView) findViewById(R.id.main_content_area);
        mSwipeRefreshLayout = (VerticalSwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        mSwipeRefreshLayout.setScrollUpChild(scrollView);
        // The spinner stops right away; the reload from page 1 finishes later in the callbacks.
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            init();
            mSwipeRefreshLayout.setRefreshing(false);
        });

        recycleNone = findViewById(R.id.none);
        recyclerList = (RecyclerView) findViewById(R.id.list);


        // load the next page once scrolled to the bottom
        scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            // This fires only when scrollY reaches the last possible offset. For example, with a
            // content child 2000 px tall in an 800 px viewport, it fires at scrollY 1200.
            if (scrollY == v.getChildAt(0).getMeasuredHeight()-v.getMeasuredHeight()){
                // Requests are skipped after an empty page has been seen, or while another page is
                // still loading.
                if(!pageEnd && lock){
                    this.page++;
                    loadMoreData();
                }
            }
        });

    }

    private void loadMoreData() {
        if (UserInfoManager.getInstance().isLogin()) {
            // lock is cleared before the request, so further bottom scrolls cannot start a second
            // request until onComplete runs.
            lock = false;
            recyclePresenter.loadRecordList(this.page,new RecyclePresenter.RecycleCallback() {
                @Override
                public void onSuccess(List<RecycleData> dataList) {
                    // A non-empty page is appended to the shown rows; an empty or null page marks
                    // the end, and no further pages are requested.
                    if(dataList != null && dataList.size()>0){
                        recycleDataList.addAll(dataList);
                        recycleItemAdapter.notifyDataSetChanged();
                    }else{
                        pageEnd=true;
                    }
                }

                @Override
                public void onError(String msg) {
                    showErrorTag1();
                    ToastUtil.show(msg);
                }

                @Override
                public void onComplete() {
                    lock = true;
                }
            });
        }
    }

    @Override
    public void initView(Bundle state) {
        super.initView(state);
        findViewById(R.id.title_bottom_line).setVisibility(View.GONE);
        initActionBackBarAndTitle("已回收列表");
        // The presenter and dialog are created before the listeners and the first load that use
        // them.
        recyclePresenter = new RecyclePresenter();
        recycleDialog = new RecycleDialog();
        initRecycleList();
        init();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (recycleItemAdapter != null) {
            recycleItemAdapter.clear();
        }
    }

    @Override
    public int getContentResId() {
        return R.id.swipe_refresh_layout;
    }

    @Override
    protected void onStateRefresh() {
        super.onStateRefresh();
        init();
    }

    @Override
    protected void onUserReLogin() {
        super.onUserReLogin();
        init();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_recyle_record;
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }
}
