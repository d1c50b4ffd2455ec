package com.quavizo.app.core.view.user;

import com.quavizo.app.base.PlainFragment;

public class TopUpFragment extends PlainFragment {
    public TopUpFragment() {
        super("充值");
    }

    public static TopUpFragment newInstance() {
        return new TopUpFragment();
    }
}
