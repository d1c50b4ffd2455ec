/*
 * A PlainFragment labelled 排行榜 (rankings); newInstance attaches the int type through with("type",
 * type).
 */
package com.quavizo.app.core.view.game;

import com.quavizo.app.base.PlainFragment;

public class GameRankingFragment extends PlainFragment {
    public GameRankingFragment() {
        super("排行榜");
    }

    public static GameRankingFragment newInstance(int type) {
        return (GameRankingFragment) new GameRankingFragment().with("type", type);
    }
}
