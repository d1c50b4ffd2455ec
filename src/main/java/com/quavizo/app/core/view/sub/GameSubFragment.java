/*
 * Lists games open for reservation, page by page, and lets the user reserve or cancel from a row.
 * page and pageEnd control loading, and tempData holds every item loaded so far, which the adapter
 * displays. A successful toggle updates that row in place, then doSub shows a toast and adds or
 * removes a calendar reminder when the game has a launch date. Pull-to-reload, re-login and state
 * refresh all reset to page 1.
 */
package com.quavizo.app.core.view.sub;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.mobile.auth.R;
import com.quavizo.app.base.BaseActivity;
import com.quavizo.app.base.BaseFragment;
import com.quavizo.app.core.f.ToastUtil;
import com.quavizo.app.core.view.sub.m.SubGameAdapter;
import com.quavizo.app.core.vm.c.a.SubPresenter;
import com.quavizo.app.core.vm.sub.data.SubData;
import com.quavizo.app.core.vm.sub.data.SubGameListData;
import com.quavizo.app.h.CalendarReminder;
import com.quavizo.app.utils.i.ResourceUtils;
import com.quavizo.app.widget.recycleview.CustomRecyclerView;

import java.util.List;

public class GameSubFragment extends BaseFragment {

    /**
     * A page with fewer than this many items marks the end of the list; the number is only
     * compared, never sent with the request.
     */
    private static final int PAGE_SIZE = 12;

    private TextView actionView;

    private CustomRecyclerView customRecyclerView;
    private SubGameAdapter subAdapter;

    private SubPresenter subGamePresenter;
    /**
     * All items loaded so far; null until the first successful load.
     */
    private SubGameListData tempData;

    /**
     * 1-based page number, raised before each load-more request.
     */
    private int page = 1;
    private boolean pageEnd = false;

    /**
     * Outcome of the last successful toggle: true after "reserve", false after "cancel"; doSub
     * reads it to choose the toast and the reminder action.
     */
    private boolean isOk = true;

    @Override
    public int getContentResId() {
        return com.jywsy.jiaoyiwan.R.id.fl_content_layout;
    }


    @Override
    public int getLayoutResId() {
        return com.jywsy.jiaoyiwan.R.layout.fragment_sub_list;
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }

    @Override
    public void initView(Bundle state) {
        super.initView(state);

        init();
    }


    private void init() {
        initActionBackBarAndTitle("新游预约");
        actionView = (TextView) findViewById(R.id.action_text);
        actionView.setVisibility(View.VISIBLE);
        actionView.setText("我的预约");
        actionView.setBackgroundResource(com.jywsy.jiaoyiwan.R.drawable.shape_stroke_btn);
        actionView.setTextColor(ResourceUtils.getColor(com.jywsy.jiaoyiwan.R.color.color_9b9b9b));
        // "My reservations" opens MyGameSubFragment only after checkLogin passes.
        actionView.setOnClickListener(v -> {
            if (checkLogin()) {
                startFragment(new MyGameSubFragment());
            }
        });
        // Created before initList and refreshData, both of which reach it through their callbacks.
        subGamePresenter = new SubPresenter();
        initList();
        refreshData(false);

    }

    private void initList() {
        // Builds a new adapter around the current tempData reference. onSuccess calls this again
        // whenever tempData is replaced, so the adapter gets the new object instead of the old or
        // null one.
        subAdapter = new SubGameAdapter((BaseActivity) activity, tempData, position -> {
            subAction(position);
        });
        customRecyclerView = (CustomRecyclerView) findViewById(com.jywsy.jiaoyiwan.R.id.recycler_view);
        customRecyclerView.setAdapterAndLayoutManager(subAdapter, new LinearLayoutManager(activity));
        customRecyclerView.setListener(new CustomRecyclerView.Listener() {
            @Override
            public void onLoadMore() {
                // Loads the next page only while pageEnd is false; after a full page 2 of 12
                // items, the next load-more asks for page 3.
                if (!pageEnd) {
                    page++;
                    refreshData(false);
                }
            }

            @Override
            public void reload() {
                reloadData();
            }

            @Override
            public void onItemClick(int position) {
                // Position -1 is ignored. Status 10 opens the regular game detail; any other
                // status opens GameDetailSubFragment. An empty onlineDate becomes "0" first so
                // that Long.parseLong does not throw.
                if (position > -1) {
                    SubGameListData.SubGameItem subGameItem = tempData.list.get(position);
                    if (subGameItem.status == 10) {//已开服 跳转到游戏详情页
                        goGameDetail(subGameItem.gameid, subGameItem.type);
                    } else {//预约游戏
                        if (TextUtils.isEmpty(subGameItem.onlineDate)) {
                            subGameItem.onlineDate = "0";
                        }
                        startFragment(GameDetailSubFragment.newInstance(subGameItem.gameid, subGameItem.type,
                                Long.parseLong(subGameItem.onlineDate), subGameItem.status));
                    }

                }

            }
        });
    }

    /**
     * onSuccess has three paths. With no items held yet it takes the response whole and rebuilds
     * the adapter. On a reload it does the same. Otherwise it appends the page's items and takes
     * onlineList and position from the newest page. A null or empty page in append mode changes
     * nothing.
     */
    private void refreshData(boolean isReload) {
        subGamePresenter.getSubList(page, new SubPresenter.ListCallback() {
            @Override
            public void onStart() {
                customRecyclerView.setLoadState(0);
            }

            @Override
            public void onError(String msg) {
                ToastUtil.show(msg);
                showErrorTag1();
                customRecyclerView.setLoadState(2);
            }

            @Override
            public void onSuccess(SubGameListData data) {
                if (tempData == null || tempData.list == null || tempData.list.size() == 0) {
                    tempData = data;
                    if (tempData != null && tempData.list != null && tempData.list.size() != 0) {
                        showSuccess();
                    } else {
                        showEmptyData("2");
                    }
                    initList();
                } else if (isReload) {
                    tempData = data;
                    if (tempData != null && tempData.list != null && tempData.list.size() != 0) {
                        showSuccess();
                    } else {
                        showEmptyData("2");
                    }
                    initList();
                } else {
                    if (data != null) {
                        if (data.list != null && data.list.size() > 0) {
                            tempData.list.addAll(data.list);
                            tempData.onlineList = data.onlineList;
                            tempData.position = data.position;
                        }
                    }
                }

                // A null, list-less or short page ends paging: 7 items end it. An exactly full
                // page of 12 allows one more request, which then ends it if it comes back short.
                if (data == null || data.list == null || data.list.size() < PAGE_SIZE) {
                    pageEnd = true;
                }
                customRecyclerView.setLoadState(1);
                subAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Resets paging, then empties the held lists in place and notifies the adapter so the rows
     * clear at once. Because the list is now empty, the response is handled by the replace branch
     * in refreshData.
     */
    private void reloadData() {
        page = 1;
        pageEnd = false;
        if (tempData != null) {
            if (tempData.list != null) {
                tempData.list.clear();
            }
        }
        if (tempData != null) {
            if (tempData.onlineList != null) {
                tempData.onlineList.clear();
            }
        }
        subAdapter.notifyDataSetChanged();
        refreshData(true);
    }

    /**
     * Ignores positions past the end of the list. Status 10 opens the game detail. Otherwise,
     * after login, it toggles the reservation: "cancel" lowers reserveCount and sets status 0,
     * while "reserve" raises it and sets status 1, so a count of 5 becomes 6. Any other op leaves
     * the item and isOk untouched but still refreshes the row and calls doSub.
     */
    private void subAction(final int position) {
        if (tempData.list == null || position >= tempData.list.size()) return;
        final SubGameListData.SubGameItem subGameItem = tempData.list.get(position);
        if (subGameItem.status == 10) {//已开服 跳转到游戏详情页
            goGameDetail(subGameItem.gameid, subGameItem.type);
        } else {//预约游戏
            if (checkLogin()) {
                subGamePresenter.toggleSub(subGameItem.gameid, new SubPresenter.SubCallback() {
                    @Override
                    public void onStart() {
                        loading("处理中...");
                    }

                    @Override
                    public void onError(String msg) {
                        loadingComplete();
                        ToastUtil.show(msg);
                    }

                    @Override
                    public void onSuccess(SubData subData) {
                        if (subData.op.equals("cancel")) {
                            isOk = false;
                            subGameItem.reserveCount--;
                            subGameItem.status = 0;
                        } else if (subData.op.equals("reserve")) {
                            isOk = true;
                            subGameItem.reserveCount++;
                            subGameItem.status = 1;
                        }
                        // Rebinds only this row, passing the item as the payload.
                        subAdapter.notifyItemChanged(position,subGameItem);
                        doSub(subGameItem);
                        loadingComplete();
                    }
                });
            }
        }
    }

    /**
     * Shows a toast after a cancel. A launch date above 0 asks the presenter for calendar access,
     * telling it whether this is a removal. Its callback then adds a reminder at that date or
     * removes it by the same title, so both must build the title identically. A date of 0 only
     * shows the reserve toast.
     */
    private void doSub(final SubGameListData.SubGameItem subGameItem){
        if(!isOk){
            ToastUtil.show("已取消预约");
        }

        if (TextUtils.isEmpty(subGameItem.onlineDate)) {
            subGameItem.onlineDate = "0";
        }
        if (Long.parseLong(subGameItem.onlineDate) > 0) {
            subGamePresenter.requestCalendar(!isOk, activity, () -> {
                CalendarReminder reminder = new CalendarReminder();
                if (isOk) {
                    reminder.add(activity, subGameItem.name + "-上线提醒", "您预约的游戏今日上线啦~快来" + ResourceUtils.getAppName() + "体验吧！", Long.parseLong(subGameItem.onlineDate));
                    ToastUtil.show("预约成功~将在上线10分钟前提醒你哦！");
                } else {
                    reminder.remove(activity, subGameItem.name + "-上线提醒");
                }
            });
        } else {
            if(isOk) ToastUtil.show("预约成功");
        }
    }

    @Override
    protected void onUserReLogin() {
        super.onUserReLogin();
        // After a re-login the list is loaded again from page 1.
        reloadData();
    }

    @Override
    protected void onStateRefresh() {
        super.onStateRefresh();
        // A state refresh also reloads from page 1.
        reloadData();
    }
}
