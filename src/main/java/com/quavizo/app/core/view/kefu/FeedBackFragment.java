/*
 * A PlainFragment whose constructor passes only the label 意见反馈 (feedback).
 */
package com.quavizo.app.core.view.kefu;

import com.quavizo.app.base.PlainFragment;

public class FeedBackFragment extends PlainFragment {
    public FeedBackFragment() {
        super("意见反馈");
    }
}
