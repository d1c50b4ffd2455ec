/*
 * A PlainFragment labelled 我的问答 (my Q&A); newInstance just returns a new instance with no
 * arguments.
 */
package com.quavizo.app.core.view.community.qa;

import com.quavizo.app.base.PlainFragment;

public class UserQaCollapsingCenterFragment extends PlainFragment {
    public UserQaCollapsingCenterFragment() {
        super("我的问答");
    }

    public static UserQaCollapsingCenterFragment newInstance() {
        return new UserQaCollapsingCenterFragment();
    }
}
