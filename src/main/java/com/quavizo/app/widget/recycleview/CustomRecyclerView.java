/*
 * Stacks a RecyclerView above a footer TextView in a vertical LinearLayout and forwards the list's
 * scroll and row taps to the one Listener set with setListener. The footer and the load-more
 * trigger both read loadState, which callers change through setLoadState around each page request.
 * State 0 shows a loading text and blocks further load requests, 1 hides the footer, and 2 shows a
 * retry text whose tap calls reload.
 */
package com.quavizo.app.widget.recycleview;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A list that asks its listener for the next page when scrolled to its end, passes row taps on,
 * and shows the load state below the rows (0 loading, 1 loaded, 2 failed: tap to reload).
 */
public class CustomRecyclerView extends LinearLayout {

    /**
     * Row tap callbacks; reload and onClickEmpty do nothing unless they are overridden.
     */
    public interface OnItemListener {
        void onItemClick(int position);

        default void reload() {
        }

        default void onClickEmpty() {
        }
    }

    /**
     * Declaring reload again without a body makes it abstract here, so every Listener must
     * implement it even though OnItemListener has a default.
     */
    public interface Listener extends OnItemListener {
        void onLoadMore();

        void reload();
    }

    /**
     * Spacing of the given dp around each cell.
     */
    public static class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private final int space;

        public SpaceItemDecoration(Context context, int dp) {
            // Truncates the dp conversion, while DimenUtils.dp2px rounds it: 3 dp at density 1.5
            // gives 4 here and 5 there.
            space = (int) (dp * context.getResources().getDisplayMetrics().density);
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            // Every cell gets the same gap on all four sides, so neighbouring cells end up 2 ×
            // space apart.
            outRect.set(space, space, space, space);
        }
    }

    private final RecyclerView recyclerView;
    private final TextView footer;
    private Listener listener;
    /**
     * Starts at 1 (loaded), so the hidden footer and the scroll trigger agree before setLoadState
     * is first called.
     */
    private int loadState = 1;

    public CustomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        recyclerView = new RecyclerView(context);
        // Height 0 with weight 1 gives the list all the height the footer leaves.
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        footer = new TextView(context);
        footer.setGravity(Gravity.CENTER);
        footer.setPadding(0, 24, 0, 24);
        footer.setVisibility(GONE);
        footer.setOnClickListener(v -> {
            // Footer taps act only in the failed state; in the loading state they do nothing.
            if (loadState == 2 && listener != null) {
                listener.reload();
            }
        });
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                // Asks for the next page only on a downward scroll that can go no further and
                // while no load is running; setting state 0 before the request starts keeps more
                // scroll steps from asking again.
                if (dy > 0 && !view.canScrollVertically(1) && loadState != 0 && listener != null) {
                    listener.onLoadMore();
                }
            }
        });
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View child) {
                // The tap listener is set each time a row is attached, so recycled rows keep
                // forwarding taps; getChildAdapterPosition gives RecyclerView.NO_POSITION (-1)
                // when the row's position is not known.
                child.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.onItemClick(recyclerView.getChildAdapterPosition(v));
                    }
                });
            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View child) {
            }
        });
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setAdapterAndLayoutManager(RecyclerView.Adapter<?> adapter, RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setLoadState(int state) {
        loadState = state;
        footer.setVisibility(state == 1 ? GONE : VISIBLE);
        footer.setText(state == 0 ? "加载中…" : "加载失败，点击重试");
    }
}
