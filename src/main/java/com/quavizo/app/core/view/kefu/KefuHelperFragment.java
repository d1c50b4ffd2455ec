/*
 * A PlainFragment whose constructor passes only the label 客服中心 (customer service).
 */
package com.quavizo.app.core.view.kefu;

import com.quavizo.app.base.PlainFragment;

public class KefuHelperFragment extends PlainFragment {
    public KefuHelperFragment() {
        super("客服中心");
    }
}
