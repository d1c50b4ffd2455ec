package com.quavizo.app.core.f;

import android.content.Context;

/**
 * Screen sizes.
 */
public class ScreenUtils {

    /**
     * The screen's width in pixels.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
