package com.quavizo.app.core.view.game;

import com.quavizo.app.base.PlainFragment;

/**
 * The game's page.
 */
public class GameDetailFragment extends PlainFragment {

    public GameDetailFragment() {
        super("游戏详情");
    }

    public static GameDetailFragment newInstance(int gameid, int type) {
        return (GameDetailFragment) new GameDetailFragment().with("gameid", gameid, "type", type);
    }
}
