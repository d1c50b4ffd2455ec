/*
 * Shows a header block that NewTypeCreator builds from a BtGamePage, followed by a two-tab list
 * whose tabs switch between two MainPageMoreData lists. initView wires the views and calls
 * initGetData; its success path runs genView, which builds the header and then calls initList to
 * inflate the tab strip, list and footer. The tab lists start empty. The first scroll event after
 * start-up, a refresh or a failed fetch calls loadMoreData, which fetches both lists in one
 * request and re-applies the current tab. The select field remembers the active tab, so data
 * fetched later appears on the tab the user is viewing.
 */
package com.quavizo.app.core.view.main.newtype;

import android.os.Bundle;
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
import com.quavizo.app.core.vm.main.data.BtGamePage;
import com.quavizo.app.core.vm.main.data.MainPageMoreData;
import com.quavizo.app.l.o.EventTracker;
import com.quavizo.app.utils.ActivityUtils;
import com.quavizo.app.utils.i.ResourceUtils;
import com.quavizo.app.widget.VerticalSwipeRefreshLayout;
import com.quavizo.app.widget.recycleview.RecyclerScrollView;

import java.util.ArrayList;
import java.util.List;

public class NewSpecMainFragment extends BaseFragment {

    private MainPageAdapter mainPageAdapter;
    private RecyclerView customRecyclerView;
    /**
     * Items for tab 1 (dataList1) and tab 2 (dataList2). Each successful loadMoreData replaces
     * both lists wholesale rather than appending to them.
     */
    private List<MainPageMoreData> dataList1 = new ArrayList<>();
    private List<MainPageMoreData> dataList2 = new ArrayList<>();

    /**
     * Arms the one-shot fetch of tab data. The scroll listener calls loadMoreData only while it is
     * true and clears it first. Pull-to-refresh and a failed fetch set it back to true.
     */
    private boolean isLoading = true;
    /**
     * Active tab. setSelect stores any value, but only 1 and 2 change the list shown.
     */
    private int select = 1;

    private LinearLayout mainContent;
    private VerticalSwipeRefreshLayout swipeRefreshLayout;
    private RecyclerScrollView scrollView;

    private NewTypeCreator newTypeCreator;

    private MainPresenter mainPresenter;

    private void genView(BtGamePage bt) {
        // Returns without building when ActivityUtils.isActivityAlive reports false for the host
        // activity, leaving mainContent untouched.
        if (!ActivityUtils.isActivityAlive(activity)) {
            return;
        }

        newTypeCreator.build(mainContent, bt);

        initList();
    }

    private void initGetData() {
        scrollView.smoothScrollTo(0, 0);
        // Success shows the content and builds it. Failure passes the message to showError and
        // builds nothing.
        mainPresenter.loadSpecData(new MainPresenter.BtGameCallback() {
            @Override
            public void onSuccess(BtGamePage btGamePage) {
                showSuccess();
                genView(btGamePage);
            }

            @Override
            public void onError(String msg) {
                showError(msg);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    private View mainTemp;

    /**
     * Inflates the tab strip with its list, plus a footer, and appends both to mainContent below
     * the header.
     */
    private void initList() {
        //外层大包
        View view2 = LayoutInflater.from(activity).inflate(R.layout.bt_select_blank, null, false);
        View bottom = LayoutInflater.from(activity).inflate(R.layout.layout_text_game_bottom, null, false);

        View blank1 = view2.findViewById(R.id.blank1);
        View blank2 = view2.findViewById(R.id.blank2);

        TextView text1 = view2.findViewById(R.id.text1);
        TextView text2 = view2.findViewById(R.id.text2);

        View line1 = view2.findViewById(R.id.line1);
        View line2 = view2.findViewById(R.id.line2);

        mainTemp = bottom.findViewById(R.id.main_bottom);
        // The footer link is visible from the start, because this screen has no page count that
        // could run out.
        mainTemp.setVisibility(View.VISIBLE);

        TextView bottomText = bottom.findViewById(R.id.go_center);
        bottomText.setOnClickListener(v -> FragmentHolderActivity.startFragment(activity, new GameClassificationFragment()));

        customRecyclerView = view2.findViewById(R.id.recyclerView);
        // Each build starts on tab 1, with an adapter over dataList1 created with true as its
        // third argument, as every adapter on this screen is.
        select = 1;
        mainPageAdapter = new MainPageAdapter(activity, dataList1, true);
        customRecyclerView.setAdapter(mainPageAdapter);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(activity) {

            @Override
            public boolean canScrollVertically() {
                return true;
            }
        };
        customRecyclerView.setLayoutManager(mLayoutManager);

        //数据包
        mainContent.addView(view2);
        mainContent.addView(bottom);

        //事件
        blank1.setOnClickListener(v -> {
            // Tab 1 click records TAB_ONE, shows dataList1, colours text1 with color_ff8f19 and
            // text2 with color_333333, and shows only line1. The tab 2 handler below mirrors this
            // with TAB_TWO and dataList2.
            EventTracker.track(EventTracker.EventType.TAB_ONE);
            setSelect(1);
            text1.setTextColor(ResourceUtils.getColor(R.color.color_ff8f19));
            text2.setTextColor(ResourceUtils.getColor(R.color.color_333333));

            line1.setVisibility(View.VISIBLE);
            line2.setVisibility(View.INVISIBLE);
        });

        blank2.setOnClickListener(v -> {
            EventTracker.track(EventTracker.EventType.TAB_TWO);
            setSelect(2);

            text2.setTextColor(ResourceUtils.getColor(R.color.color_ff8f19));
            text1.setTextColor(ResourceUtils.getColor(R.color.color_333333));

            line2.setVisibility(View.VISIBLE);
            line1.setVisibility(View.INVISIBLE);
        });
    }

    private void loadMoreData() {
        mainPresenter.loadSpecBlanks(new MainPresenter.BtGameCallback() {
            @Override
            public void onSuccess(BtGamePage btGamePage) {
                // Both tab lists come from the one response. If the list view already exists, the
                // current tab is re-applied so it shows its new list. Otherwise initList picks up
                // dataList1 when it builds the list.
                dataList1 = btGamePage.blankList1;
                dataList2 = btGamePage.blankList2;
                if (customRecyclerView != null) {
                    setSelect(select);
                }
            }

            @Override
            public void onError(String msg) {
                ToastUtil.show(msg);
                // Re-arms the fetch so that the next scroll event retries it.
                isLoading = true;
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Switches the list by installing a new adapter over the chosen list and a new layout manager.
     * For example, setSelect(2) shows dataList2, while a value other than 1 or 2 only updates
     * select.
     */
    private void setSelect(int type) {
        select = type;

        if (type == 1) {
            mainPageAdapter = new MainPageAdapter(activity, dataList1, true);
            customRecyclerView.setAdapter(mainPageAdapter);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(activity) {

                @Override
                public boolean canScrollVertically() {
                    return true;
                }
            };
            customRecyclerView.setLayoutManager(mLayoutManager);
        } else if (type == 2) {
            mainPageAdapter = new MainPageAdapter(activity, dataList2, true);
            customRecyclerView.setAdapter(mainPageAdapter);

            LinearLayoutManager mLayoutManager = new LinearLayoutManager(activity) {

                @Override
                public boolean canScrollVertically() {
                    return true;
                }
            };
            customRecyclerView.setLayoutManager(mLayoutManager);
        }
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }

    @Override
    public void initView(Bundle state) {
        super.initView(state);

        initView();
        // initView() dispatches the header request before the loading state is shown.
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
        // Reruns only the header load; isLoading keeps whatever value it has.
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
        // Pull-to-refresh hides the spinner at once, re-arms the tab-data fetch and reloads the
        // header.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            swipeRefreshLayout.setRefreshing(false);
            isLoading = true;
            initGetData();
        });

        initGetData();

        // Every scroll is forwarded to onRecyclerViewScrolled. Only the first scroll after arming
        // starts loadMoreData; later scrolls do nothing more until isLoading is set again.
        scrollView.setOnScrollListener((dx, dy) -> {
            onRecyclerViewScrolled(null, 0, dx, dy);
            if (isLoading) {
                isLoading = false;

                //加载更多
                loadMoreData();
            }
        });
    }

}
