package com.quavizo.app.utils;

import com.quavizo.app.App;

/** Sizes in pixels. */
public class DimenUtils {

    /** dp to pixels. */
    public static int dp2px(float dp) {
        return (int) (dp * App.getInstance().getResources().getDisplayMetrics().density + 0.5f);
    }
}
