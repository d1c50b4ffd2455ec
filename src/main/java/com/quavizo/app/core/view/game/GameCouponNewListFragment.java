/*
 * Shows a game's coupons on two ViewPager pages. Page 0 holds claimable game coupons and page 1
 * holds market coupons, which open the integral mall. init fetches both lists through
 * GamePresenter and adds up their sizes. A non-zero total goes to setData, which rebuilds the tabs
 * and pages from scratch; a zero total shows the empty state. Claiming a coupon passes login and
 * phone-bind checks, calls the view model, and reloads on success. Before rebuilding, the fragment
 * restores the game list's saved scroll position. Pull-to-refresh, state refresh and re-login all
 * call init.
 */
package com.quavizo.app.core.view.game;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.jywsy.jiaoyiwan.R;
import com.quavizo.app.b.ViewPagerAdapter;
import com.quavizo.app.base.BaseFragment;
import com.quavizo.app.core.data.model.BaseVo;
import com.quavizo.app.core.e.ResultCallback;
import com.quavizo.app.core.f.ToastUtil;
import com.quavizo.app.core.view.community.integral.CommunityIntegralMallFragment;
import com.quavizo.app.core.view.game.adapter.CouponAdapter;
import com.quavizo.app.core.vm.game.GameViewModel;
import com.quavizo.app.core.vm.game.a.GamePresenter;
import com.quavizo.app.core.vm.game.data.GameTicket;
import com.quavizo.app.i.UserInfoManager;
import com.quavizo.app.utils.ActivityUtils;
import com.quavizo.app.utils.l.RxBus;
import com.quavizo.app.widget.VpSwipeRefreshLayout;
import com.quavizo.app.widget.tablayout.TabHelper;

import java.util.ArrayList;
import java.util.List;

public class GameCouponNewListFragment extends BaseFragment<GameViewModel> {

    private ViewPager viewPager;
    private LinearLayout content;

    private VpSwipeRefreshLayout loadingLayout;

    private GamePresenter gamePresenter;
    /**
     * Read from the arguments in initView before the first load; it stays 0 when no arguments were
     * set.
     */
    private int gameid;
    /**
     * lastPosition1 and lastOffset1 hold the adapter position and top pixel offset of the first
     * visible row in the game coupon list. setData reapplies them after each rebuild, so a reload
     * after a claim keeps the user's place.
     */
    private int lastPosition1;
    private int lastOffset1;

    /**
     * Each check is nested, so nothing is sent if login or phone binding fails or mViewModel is
     * null. A null response is dropped without any message.
     */
    private void getTicket(GameTicket.Item item) {
        if (checkLogin()) {
            if (checkUserBindPhoneTips1()) {
                if (mViewModel != null) {
                    mViewModel.getCoupon(item.coupon_id, new ResultCallback<BaseVo>() {
                        @Override
                        public void onResult(BaseVo data) {
                            if (data != null) {
                                if (data.isStateOK()) {
                                    ToastUtil.show("领取成功");
                                    // When the claimed coupon's id equals the current user's
                                    // rc_id, an "UPDATE_USER" event with 0 is posted on RxBus
                                    // besides the reload.
                                    if (item.coupon_id == UserInfoManager.getInstance().getUserInfo().rc_id) {
                                        RxBus.getDefault().post("UPDATE_USER", 0);
                                    }
                                    // A successful claim reloads both lists through init. The
                                    // scroll state saved by the listener is then reapplied in
                                    // setData.
                                    init();
                                } else {
                                    ToastUtil.show(data.getMsg());
                                }
                            }
                        }
                    });
                }
            }
        }
    }

    private void init() {
        gamePresenter.getTickets(gameid, new GamePresenter.TicketCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(GameTicket ticket) {
                if (ticket != null) {
                    // For example, 3 game coupons and a null market list give count 3 and go to
                    // setData. Two null or empty lists give 0 and show the "2" empty state.
                    int count = 0;
                    if (ticket.gamecouponlist != null && ticket.gamecouponlist.size() > 0){
                        count += ticket.gamecouponlist.size();
                    }
                    if (ticket.marketcouponlist!=null && ticket.marketcouponlist.size()>0){
                        count += ticket.marketcouponlist.size();
                    }
                    if (count > 0) {
                        showSuccess();
                        setData(ticket);
                    } else {
                        showEmptyData("2");
                    }
                } else {
                    showEmptyData("2");
                }
                // The spinner is cleared after either branch, whether data or the empty state was
                // shown.
                loadingLayout.setRefreshing(false);
            }

            @Override
            public void onError(String msg) {
                ToastUtil.show(msg);
                showError(msg);
                loadingLayout.setRefreshing(false);
            }
        });
    }

    /**
     * The item is not used, so every market coupon opens the same mall fragment.
     */
    private void jump(GameTicket.Item item) {
        startFragment(new CommunityIntegralMallFragment());
    }

    public static GameCouponNewListFragment newInstance(int gameId) {
        GameCouponNewListFragment fragment = new GameCouponNewListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("gameid", gameId);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void setData(GameTicket ticket) {
        if (ActivityUtils.isActivityAlive(activity)) {
            // Each setData adds a new tab view to content, so old ones are removed first; without
            // this, every reload would stack another tab row.
            content.removeAllViews();
            TabHelper tabHelper = new TabHelper();
            List<View> mViewList = new ArrayList<>();
            View list1 = LayoutInflater.from(activity).inflate(R.layout.layout_list, null, false);
            View list2 = LayoutInflater.from(activity).inflate(R.layout.layout_list, null, false);
            // One empty view is shared by both pages. setData only runs when the count is above
            // zero, so at most one list is empty and this view is never added twice.
            View inflate = LayoutInflater.from(activity).inflate(R.layout.common_empty_my_little, null, false);
            RecyclerView recyclerView1 = list1.findViewById(R.id.recycler_view);
            RecyclerView recyclerView2 = list2.findViewById(R.id.recycler_view);
            recyclerView1.setLayoutManager(new LinearLayoutManager(activity));
            recyclerView2.setLayoutManager(new LinearLayoutManager(activity));
            recyclerView1.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    if (layoutManager != null) {
                        // getChildAt(0) is the first attached row. Its top can be negative when
                        // the row is partly scrolled off, and scrollToPositionWithOffset uses that
                        // value to restore the exact pixel position.
                        View topView = layoutManager.getChildAt(0);
                        if (topView != null) {
                            lastOffset1 = topView.getTop();
                            lastPosition1 = layoutManager.getPosition(topView);
                        }
                    }
                    super.onScrollStateChanged(recyclerView, newState);
                }
            });
            // The two lists share CouponAdapter and differ only by the boolean flag and the click
            // action: game coupons claim, market coupons jump.
            recyclerView1.setAdapter(new CouponAdapter(ticket.gamecouponlist, false, item -> getTicket(item)));
            recyclerView2.setAdapter(new CouponAdapter(ticket.marketcouponlist, true, item -> jump(item)));

            // On the first load both saved values are 0, so the list starts at the top.
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView1.getLayoutManager();
            if (layoutManager != null) {
                layoutManager.scrollToPositionWithOffset(lastPosition1, lastOffset1);
            }

            // Page order is fixed: index 0 is game coupons and index 1 is market coupons. An empty
            // list gets the empty view in its slot.
            if (ticket.gamecouponlist == null || ticket.gamecouponlist.size() == 0) {
                mViewList.add(inflate);
            } else {
                mViewList.add(list1);
            }
            if (ticket.marketcouponlist == null || ticket.marketcouponlist.size() == 0) {
                mViewList.add(inflate);
            } else {
                mViewList.add(list2);
            }

            String[] mTitleDataList = new String[]{"1", "2"};
            ViewPagerAdapter mTabAdapter = new ViewPagerAdapter(mViewList, mTitleDataList);

            viewPager.setAdapter(mTabAdapter);
            content.addView(tabHelper.bind(_mActivity, viewPager));
            // The counts are computed null-safe, the same way the pages were chosen, and drive the
            // tab badges in page order.
            int p1 = ticket.gamecouponlist == null ? 0 : ticket.gamecouponlist.size();
            int p2 = ticket.marketcouponlist == null ? 0 : ticket.marketcouponlist.size();
            tabHelper.setCounts(new int[]{p1, p2});
            // With no game coupons, the tab strip and the pager both move to index 1. For example,
            // p1 = 0 and p2 = 4 opens on the market page.
            if (p1 == 0) {
                tabHelper.select(1, 0.0F);
                viewPager.setCurrentItem(1);
            }
        }

    }

    private void setView() {
        findViewById(R.id.title_bottom_line).setVisibility(View.GONE);
        initActionBackBarAndTitle("代金券");

        // setView must run before init, because the success and error callbacks use loadingLayout,
        // and setData uses content and viewPager.
        loadingLayout = findViewById(R.id.loading_layout);
        viewPager = findViewById(R.id.viewpager);
        content = findViewById(R.id.content_layout);
        loadingLayout.setOnRefreshListener(() -> init());
    }

    @Override
    public void initView(Bundle state) {
        // The id is read before super.initView, so it is set before anything there could trigger a
        // load.
        if (getArguments() != null) {
            gameid = getArguments().getInt("gameid");
        }
        super.initView(state);
        gamePresenter = new GamePresenter();
        setView();
        init();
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
    public int getContentResId() {
        return R.id.loading_layout;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_game_ticket;
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }
}
