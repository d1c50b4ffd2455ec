/*
 * A PlainFragment whose constructor passes only the label 游戏分类 (game categories).
 */
package com.quavizo.app.core.view.classification;

import com.quavizo.app.base.PlainFragment;

public class GameClassificationFragment extends PlainFragment {

    public GameClassificationFragment() {
        super("游戏分类");
    }
}
