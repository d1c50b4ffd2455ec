package com.quavizo.app.core.view.user;

import com.quavizo.app.base.PlainFragment;

public class UserInfoFragment extends PlainFragment {
    public UserInfoFragment() {
        super("个人资料");
    }
}
