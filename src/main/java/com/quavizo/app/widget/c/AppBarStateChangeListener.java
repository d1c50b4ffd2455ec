/*
 * Turns app bar offsets into three states and calls onStateChanged only when the state differs
 * from the last one; it starts at IDLE, so the first expanded or collapsed offset is reported.
 */
package com.quavizo.app.widget.c;

import android.support.design.widget.AppBarLayout;

/** Tells when an app bar becomes expanded, collapsed or in between. */
public abstract class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {

    public enum State {
        EXPANDED, COLLAPSED, IDLE
    }

    private State state = State.IDLE;

    public abstract void onStateChanged(AppBarLayout appBarLayout, State state);

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Offset 0 is expanded; with a scroll range of 300, offset -300 is collapsed and -120 is
        // in between.
        State now = verticalOffset == 0 ? State.EXPANDED
                : -verticalOffset >= appBarLayout.getTotalScrollRange() ? State.COLLAPSED : State.IDLE;
        if (now != state) {
            state = now;
            onStateChanged(appBarLayout, now);
        }
    }
}
