/*
 * A PlainFragment whose constructor passes only the label 返利申请 (rebate request).
 */
package com.quavizo.app.core.view.rebate;

import com.quavizo.app.base.PlainFragment;

public class RebateMainFragment extends PlainFragment {
    public RebateMainFragment() {
        super("返利申请");
    }
}
