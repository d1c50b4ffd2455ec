/*
 * Reports each scroll change of a NestedScrollView as a delta to the one listener set by
 * setOnScrollListener; the super call runs first, so the view's own handling is done before the
 * listener is told.
 */
package com.quavizo.app.widget.recycleview;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;

/**
 * A scroll view that reports each scroll step to its listener.
 */
public class RecyclerScrollView extends NestedScrollView {

    public interface OnScrollListener {
        void onScrolled(int dx, int dy);
    }

    private OnScrollListener onScrollListener;

    public RecyclerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        onScrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollListener != null) {
            // Scrolling from 100 to 160 reports dy 60, and scrolling back reports -60.
            onScrollListener.onScrolled(l - oldl, t - oldt);
        }
    }
}
