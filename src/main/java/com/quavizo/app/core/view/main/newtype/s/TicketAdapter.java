/*
 * Binds TicketGame items into the shared MainPageAdapter.Holder rows. Each row shows the game's
 * icon and name, plus a line with its coupon count and total value.
 */
package com.quavizo.app.core.view.main.newtype.s;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.quavizo.app.core.vm.main.data.TicketGame;

import java.util.List;

/**
 * The coupon centre's rows: a game with its coupons (taps reach the list's listener).
 */
public class TicketAdapter extends RecyclerView.Adapter<MainPageAdapter.Holder> {

    private final List<TicketGame> list;

    public TicketAdapter(List<TicketGame> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public MainPageAdapter.Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MainPageAdapter.Holder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull MainPageAdapter.Holder holder, int position) {
        TicketGame game = list.get(position);
        // For example, coupon_count 3 and coupon_amount 50 give "3张优惠券，共50元".
        holder.bind(game, game.coupon_count + "张优惠券，共" + game.coupon_amount + "元");
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return list == null ? 0 : list.size();
    }
}
