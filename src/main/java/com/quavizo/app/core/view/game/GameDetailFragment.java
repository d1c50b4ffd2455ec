/*
 * Shows one game's detail page. newInstance stores gameid and type in the arguments. initView sets
 * the back bar and title, turns off swipe refresh and calls load. load asks GamePresenter for the
 * game by gameid. On success GameViewCreator fills the data layout with the header and then the
 * content; on failure showError displays the message. onStateRefresh runs the same load again.
 */
package com.quavizo.app.core.view.game;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.jywsy.jiaoyiwan.R;
import com.quavizo.app.base.BaseFragment;
import com.quavizo.app.core.data.model.game.NewAgeGameData;
import com.quavizo.app.core.view.game.h0.GameViewCreator;
import com.quavizo.app.core.vm.game.a.GamePresenter;

/**
 * The game's page: the game, with links to its activities, coupons and gift packages (built by GameViewCreator).
 */
public class GameDetailFragment extends BaseFragment {

    public static GameDetailFragment newInstance(int gameid, int type) {
        GameDetailFragment fragment = new GameDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("gameid", gameid);
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initView(Bundle state) {
        super.initView(state);
        initActionBackBarAndTitle("游戏详情");
        // Pull-to-refresh is disabled; the only reload path here is onStateRefresh.
        findViewById(R.id.swipe_refresh_layout).setEnabled(false);
        load();
    }

    private void load() {
        new GamePresenter().getGameInfo(getArguments().getInt("gameid"), new GamePresenter.GameCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(NewAgeGameData data) {
                // buildHeader clears this layout before adding the name and description, so a
                // repeated load replaces the earlier views instead of stacking them. The content
                // block is appended after the header.
                LinearLayout view = (LinearLayout) findViewById(R.id.data);
                GameViewCreator creator = new GameViewCreator(activity, GameDetailFragment.this);
                creator.buildHeader(view, data);
                view.addView(creator.buildContent(data));
                showSuccess();
            }

            @Override
            public void onError(String msg) {
                showError(msg);
            }
        });
    }

    @Override
    protected void onStateRefresh() {
        super.onStateRefresh();
        load();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_activity;
    }

    @Override
    public int getContentResId() {
        return R.id.ll_content_layout;
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }
}
