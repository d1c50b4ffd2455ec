/*
 * A PlainFragment whose constructor passes only the label 我的预约.
 */
package com.quavizo.app.core.view.sub;

import com.quavizo.app.base.PlainFragment;

/** The user's reservations. */
public class MyGameSubFragment extends PlainFragment {

    public MyGameSubFragment() {
        super("我的预约");
    }
}
