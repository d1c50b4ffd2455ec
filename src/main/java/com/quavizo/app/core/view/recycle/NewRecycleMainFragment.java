/*
 * Shows the accounts the logged-in user can recycle, and starts a recycle when a row is tapped.
 * initView creates the presenter and dialog, wires the views in initRecycleList, then calls init.
 * init asks RecyclePresenter for the list and passes the result to initData, which rebuilds the
 * adapter. A tap goes through doRecycle, which first requires a bound phone and then opens
 * RecycleDialog with two actions: recycle by game id, or recycle by account name with a reason.
 * Pull-to-refresh, state refresh and re-login all re-run init.
 */
package com.quavizo.app.core.view.recycle;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jywsy.jiaoyiwan.R;
import com.quavizo.app.base.BaseFragment;
import com.quavizo.app.core.view.recycle.m.RecycleDialog;
import com.quavizo.app.core.view.recycle.n.RecycleItemAdapter;
import com.quavizo.app.core.view.transfer.TransferMainFragment;
import com.quavizo.app.core.view.user.BindPhoneFragment;
import com.quavizo.app.core.vm.b.a.RecyclePresenter;
import com.quavizo.app.core.vm.recycle.data.RecycleData;
import com.quavizo.app.widget.VerticalSwipeRefreshLayout;
import com.quavizo.app.widget.recycleview.CustomRecyclerView;
import com.quavizo.app.widget.recycleview.RecyclerScrollView;
import com.quavizo.app.i.UserInfoManager;
import com.quavizo.app.core.f.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class NewRecycleMainFragment extends BaseFragment {

    private View recycleNone;

    private RecyclerView recyclerList;
    /**
     * The adapter is built on this same list object, so initData replaces the reference before it
     * creates the adapter.
     */
    private List<RecycleData> recycleDataList = new ArrayList<>();

    private RecycleItemAdapter recycleItemAdapter;

    private RecyclePresenter recyclePresenter;
    private RecycleDialog recycleDialog;

    private TextView rule;
    private LinearLayout point_area;
    private LinearLayout record_area;
    private RecyclerScrollView scrollView;

    private VerticalSwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * position comes from the adapter's click callback and indexes recycleDataList directly, so it
     * is only valid while that list is the one the adapter shows.
     */
    private void doRecycle(int position) {
        // With no bound phone the user gets a toast and is sent to BindPhoneFragment, and no
        // dialog opens.
        if (!UserInfoManager.getInstance().isBindPhone()) {
            ToastUtil.show("回收前需要绑定手机，绑定手机三天后才能进行回收");
            startFragment(BindPhoneFragment.newInstance(false, ""));
            return;
        }

        RecycleData recycleData = recycleDataList.get(position);

        // Ticket entries show coupontotal in the dialog instead of recycle_point; every other
        // entry shows recycle_point.
        String point = recycleData.recycle_point;
        if (recycleData.isTicket()) {
            point = recycleData.coupontotal;
        }

        // The two lambdas run later, from the dialog: the first recycles by gameid, the second by
        // xh_username with the reason the dialog supplies. Each result callback gets this fragment
        // as its target.
        recycleDialog.show(activity,
                recycleData.gamename,
                recycleData.xh_showname,
                recycleData.rmb_total + "元",
                point,
                recycleData.gameicon, recycleData.online, recycleData.ticket_data,
                () -> recyclePresenter.recycleGame(recycleData.gameid, new GameRecycleCallback(NewRecycleMainFragment.this)),
                reason -> recyclePresenter.recycleAccount(recycleData.xh_username, reason, new AccountRecycleCallback(NewRecycleMainFragment.this)));
    }


    /**
     * Nothing is requested when no user is logged in, so the list and the empty view keep their
     * current state. On success the page switches to its content state before the rows are
     * rebuilt; on error it shows the error state and toasts the message.
     */
    final void init() {
        if (UserInfoManager.getInstance().isLogin()) {
            recyclePresenter.loadRecycleList(new RecyclePresenter.RecycleCallback() {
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
     * A null or empty result only swaps the visibility of the empty view and the list.
     * recycleDataList keeps its old contents in that case.
     */
    private void initData(List<RecycleData> dataList) {
        if (dataList != null && dataList.size() > 0) {
            recycleDataList = dataList;

            // The previous adapter is cleared before a new one replaces it, so old rows are
            // released on every successful reload.
            if (recycleItemAdapter != null) {
                recycleItemAdapter.clear();
            }

            // The third argument is true here; the record screen passes false for the same
            // adapter.
            recycleItemAdapter = new RecycleItemAdapter(activity, recycleDataList, true, new CustomRecyclerView.OnItemListener() {
                @Override
                public void reload() {

                }

                @Override
                public void onItemClick(int pos) {
                    // Positions of -1 are ignored so doRecycle never indexes with an invalid
                    // position.
                    if (pos > -1) {
                        doRecycle(pos);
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
        rule = (TextView) findViewById(R.id.rule);
        point_area = (LinearLayout) findViewById(R.id.point_area);
        record_area = (LinearLayout) findViewById(R.id.record_area);

        scrollView = (RecyclerScrollView) findViewById(R.id.main_content_area);
        mSwipeRefreshLayout = (VerticalSwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        // The scroll view is handed to the refresh layout as its scrolling child, so the layout
        // can take the scroll state of that view into account.
        mSwipeRefreshLayout.setScrollUpChild(scrollView);
        // The spinner is turned off right after init starts. init is asynchronous, so the spinner
        // hides before the data arrives.
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            init();
            mSwipeRefreshLayout.setRefreshing(false);
        });

        recycleNone = findViewById(R.id.none);
        recyclerList = (RecyclerView) findViewById(R.id.list);


        rule.setOnClickListener((v) -> startFragment(new RecycleRuleFragment()));

        // The points area and the records area open their screens only when checkLogin() returns
        // true. The rules link opens without that check.
        point_area.setOnClickListener((v) -> {
            if (checkLogin()) {
                startFragment(new TransferMainFragment());
            }
        });

        record_area.setOnClickListener((v) -> {
            if (checkLogin()) {
                startFragment(new RecycleRecordFragment());
            }
        });
    }

    @Override
    public void initView(Bundle state) {
        super.initView(state);
        findViewById(R.id.title_bottom_line).setVisibility(View.GONE);
        initActionBackBarAndTitle("小号回收");
        // The presenter and dialog must exist before initRecycleList and init run, because the
        // refresh listener, init and row clicks all use them.
        recyclePresenter = new RecyclePresenter();
        recycleDialog = new RecycleDialog();
        // The view lookups have to come first, because a fast reply to init reaches initData,
        // which uses recyclerList and recycleNone.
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
        // The swipe refresh layout is the content area that the base class shows and hides for its
        // load states.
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
        return R.layout.fragment_recyle_main;
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }
}
