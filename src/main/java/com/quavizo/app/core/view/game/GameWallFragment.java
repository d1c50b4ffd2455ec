/*
 * A PlainFragment whose constructor passes only the label 安利墙.
 */
package com.quavizo.app.core.view.game;

import com.quavizo.app.base.PlainFragment;

public class GameWallFragment extends PlainFragment {
    public GameWallFragment() {
        super("安利墙");
    }
}
