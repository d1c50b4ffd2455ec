/*
 * A PlainFragment whose constructor passes only the label 积分商城 (points mall).
 */
package com.quavizo.app.core.view.community.integral;

import com.quavizo.app.base.PlainFragment;

public class CommunityIntegralMallFragment extends PlainFragment {

    public CommunityIntegralMallFragment() {
        super("积分商城");
    }
}
