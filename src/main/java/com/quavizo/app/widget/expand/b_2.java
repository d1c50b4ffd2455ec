package com.quavizo.app.widget.expand;

import android.content.Context;

/** dp to px. */
public class b_2 {
    public static int a(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
