package com.quavizo.app.core.view.user.welfare;

import com.quavizo.app.base.PlainFragment;

public class GameWelfareFragment extends PlainFragment {
    public GameWelfareFragment() {
        super("游戏福利");
    }

    public static GameWelfareFragment newInstance(int type) {
        return (GameWelfareFragment) new GameWelfareFragment().with("type", type);
    }
}
