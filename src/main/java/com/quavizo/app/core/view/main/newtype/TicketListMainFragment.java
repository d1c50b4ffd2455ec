/*
 * Shows a paged list of TicketGame entries, plus a tappable area that opens
 * CommunityIntegralMallFragment. initView creates the presenter, binds the views through initData
 * and requests page 1 through refreshData. The first non-empty response, and every reload,
 * replaces tempData and calls initData again, so the adapter is rebuilt over the new list. Later
 * pages are appended to tempData; lock allows one request at a time, and an empty page sets
 * pageEnd and ends paging.
 */
package com.quavizo.app.core.view.main.newtype;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.jywsy.jiaoyiwan.R;
import com.quavizo.app.base.BaseFragment;
import com.quavizo.app.core.f.ToastUtil;
import com.quavizo.app.core.view.community.integral.CommunityIntegralMallFragment;
import com.quavizo.app.core.view.main.newtype.s.TicketAdapter;
import com.quavizo.app.core.vm.main.d.MainPresenter;
import com.quavizo.app.core.vm.main.data.MainPageData;
import com.quavizo.app.core.vm.main.data.TicketGame;
import com.quavizo.app.widget.recycleview.CustomRecyclerView;

import java.util.List;

public class TicketListMainFragment extends BaseFragment {

    private View jumpArea;

    private CustomRecyclerView customRecyclerView;
    private TicketAdapter adapter;

    private MainPresenter presenter;
    /**
     * Backing list for the adapter. It is null until the first response, then either replaced
     * (first data or reload) or extended (next page).
     */
    private List<TicketGame> tempData;

    private int page = 1;
    private boolean pageEnd = false;
    private boolean lock = true;

    /**
     * Runs at start-up and again after each first load or reload, recreating the adapter and
     * listener over the current tempData.
     */
    private void initData() {
        TextView textView = (TextView) findViewById(R.id.title_bottom_line);
        textView.setVisibility(View.GONE);

        customRecyclerView = (CustomRecyclerView) findViewById(R.id.recycler_view);
        jumpArea = findViewById(R.id.jump_area);

        jumpArea.setOnClickListener(v -> startFragment(new CommunityIntegralMallFragment()));

        adapter = new TicketAdapter(tempData);
        customRecyclerView.setAdapterAndLayoutManager(adapter, new LinearLayoutManager(activity));

        customRecyclerView.setListener(new CustomRecyclerView.Listener() {
            @Override
            public void onLoadMore() {
                // Load-more runs only while pages may remain and no request is pending. page is
                // raised before the call, for example from 1 to 2.
                if (!pageEnd && lock) {
                    page++;
                    lock = false;
                    refreshData(false);
                }
            }

            @Override
            public void reload() {
                reloadData();
            }

            @Override
            public void onItemClick(int position) {
                // Negative positions are ignored. An entry is read as MainPageData.GameItemData,
                // so TicketGame must be assignable to it for this line to compile; its gameid and
                // game_type open the game detail.
                if (position > -1) {
                    MainPageData.GameItemData item = tempData.get(position);
                    goGameDetail(item.gameid, item.game_type);
                }
            }
        });
    }

    public static TicketListMainFragment newInstance() {
        TicketListMainFragment fragment = new TicketListMainFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    private void refreshData(boolean isRefresh) {
        presenter.loadTicketList(page, new MainPresenter.TicketCallback() {
            @Override
            public void onSuccess(List<TicketGame> data) {
                // Case order: an empty or missing list takes the response whatever isRefresh says.
                // Otherwise a refresh replaces the list and a load-more appends non-empty data.
                // For example, a first load of 10 items becomes tempData and triggers a rebuild,
                // then page 2 with 10 more grows it to 20.
                if (tempData == null || tempData.size() == 0) {
                    tempData = data;

                    if (tempData == null || tempData.size() == 0) {
                        showEmptyData("2");
                    } else {
                        showSuccess();
                    }

                    initData();

                } else {
                    if (isRefresh) {
                        tempData = data;
                        if (tempData == null || tempData.size() == 0) {
                            showEmptyData("2");
                        } else {
                            showSuccess();
                        }
                        initData();
                    } else {
                        if (data != null && data.size() > 0) {
                            tempData.addAll(data);
                        }
                    }
                }

                // Any empty or null response ends paging, including an empty first load.
                if (data == null || data.size() == 0) {
                    pageEnd = true;
                }

                // Passes load state 1 here and 2 on error. lock is released in both branches,
                // because onFinish is empty.
                customRecyclerView.setLoadState(1);
                adapter.notifyDataSetChanged();
                lock = true;
            }

            @Override
            public void onError(String msg) {
                ToastUtil.show(msg);
                showErrorTag1();

                customRecyclerView.setLoadState(2);
                lock = true;
            }

            @Override
            public void onFinish() {

            }
        });
    }

    private void reloadData() {
        // Paging is reset before the forced refresh, so the response replaces the list instead of
        // being appended.
        page = 1;
        pageEnd = false;
        refreshData(true);
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }

    @Override
    public void initView(Bundle state) {
        super.initView(state);

        initActionBackBarAndTitle("");

        presenter = new MainPresenter();
        initData();
        refreshData(false);
    }


    @Override
    public int getLayoutResId() {
        return R.layout.fragment_ticket_list;
    }

    @Override
    public int getContentResId() {
        return R.id.recycler_view;
    }

    @Override
    protected void onStateRefresh() {
        super.onStateRefresh();
        reloadData();
    }

    @Override
    protected void onUserReLogin() {
        super.onUserReLogin();
        // After a re-login the list is reloaded from page 1.
        reloadData();
    }
}
