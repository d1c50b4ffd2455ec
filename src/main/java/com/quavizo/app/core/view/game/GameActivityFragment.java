/*
 * Loads a game's activity list and renders it into a vertical container. The game id comes from
 * the fragment arguments. getData asks GamePresenter for the data and hands a successful result to
 * GameViewCreator, which builds views into the data LinearLayout. initView creates the presenter
 * and the creator first, then init binds the views, wires pull-to-refresh and starts the first
 * load. Pull-to-refresh and onStateRefresh both reload through the same getData path.
 */
package com.quavizo.app.core.view.game;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.jywsy.jiaoyiwan.R;
import com.quavizo.app.base.BaseFragment;
import com.quavizo.app.core.data.model.game.NewAgeGameData;
import com.quavizo.app.core.view.game.h0.GameViewCreator;
import com.quavizo.app.core.vm.game.a.GamePresenter;
import com.quavizo.app.widget.VerticalSwipeRefreshLayout;

public class GameActivityFragment extends BaseFragment<Object> {
    private GameViewCreator creator;
    private GamePresenter gamePresenter;

    private LinearLayout dataView;
    private VerticalSwipeRefreshLayout swipeRefreshLayout;

    private void getData() {
        // Without arguments, that is when the fragment was not built through newInstance, the id
        // falls back to 0 and the request is still sent with 0.
        int gameId = getArguments() != null ? getArguments().getInt("gameid") : 0;
        gamePresenter.getActivities(gameId, new GamePresenter.GameCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(NewAgeGameData data) {
                // Success and error both clear the refresh spinner. The empty onStart() callback leaves
                // it spinning.
                showSuccess();
                // dataView is bound in init, so getData must not run before init has executed.
                creator.buildActivities(dataView,data);
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(String msg) {
                showError(msg);
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    private void init() {
        initActionBackBarAndTitle("热门活动");
        dataView = findViewById(R.id.data);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        ScrollView scrollView = findViewById(R.id.ll_content_layout);
        swipeRefreshLayout.setScrollUpChild(scrollView);

        // Every pull re-runs the full request and passes the new result to buildActivities again.
        swipeRefreshLayout.setOnRefreshListener(()->getData());
        getData();
    }

    public static GameActivityFragment newInstance(int gameId){
        GameActivityFragment fragment = new GameActivityFragment();
        Bundle bundle = new Bundle();
        // The key "gameid" must match the one getData reads, or every request goes out with 0.
        bundle.putInt("gameid",gameId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initView(Bundle state) {
        super.initView(state);
        // Both objects must exist before init(), because init calls getData at once and getData
        // uses the presenter and, on success, the creator.
        gamePresenter = new GamePresenter();
        creator = new GameViewCreator(activity,this);
        init();
    }

    @Override
    protected void onStateRefresh() {
        super.onStateRefresh();
        getData();
    }

    @Override
    public int getContentResId() {
        // This is the same ScrollView id that init hands to the refresh layout as its scroll-up
        // child.
        return R.id.ll_content_layout;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_activity;
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }
}
