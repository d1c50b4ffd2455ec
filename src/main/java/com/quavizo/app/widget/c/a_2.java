package com.quavizo.app.widget.c;

import android.support.design.widget.AppBarLayout;

/** Tells when an app bar becomes expanded, collapsed or in between. */
public abstract class a_2 implements AppBarLayout.OnOffsetChangedListener {

    public enum a_3 {
        EXPANDED, COLLAPSED, IDLE
    }

    private a_3 state = a_3.IDLE;

    public abstract void a(AppBarLayout appBarLayout, a_3 state);

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        a_3 now = verticalOffset == 0 ? a_3.EXPANDED
                : -verticalOffset >= appBarLayout.getTotalScrollRange() ? a_3.COLLAPSED : a_3.IDLE;
        if (now != state) {
            state = now;
            a(appBarLayout, now);
        }
    }
}
