package com.quavizo.app.core.view.user;

import com.quavizo.app.base.PlainFragment;

public class RealNameFragment extends PlainFragment {

    public RealNameFragment() {
        super("实名认证");
    }
}
