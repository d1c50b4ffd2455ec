/*
 * Lists coupon items in item_row rows. Each row shows the coupon's name, amount and stock, plus an
 * action button. The button's label depends on market, and a click hands that row's item to the
 * listener, which does the actual claim or exchange.
 */
package com.quavizo.app.core.view.game.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jywsy.jiaoyiwan.R;
import com.quavizo.app.core.vm.game.data.GameTicket;

import java.util.List;

/** Coupon rows; the button claims a game coupon or exchanges a market one. */
public class CouponAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnActionListener {
        void onAction(GameTicket.Item item);
    }

    private final List<GameTicket.Item> list;
    /**
     * True labels every button 去兑换 (exchange) and false labels it 领取 (claim); this is the only
     * behaviour the flag changes.
     */
    private final boolean market;
    private final OnActionListener listener;

    public CouponAdapter(List<GameTicket.Item> list, boolean market, OnActionListener listener) {
        this.list = list;
        this.market = market;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int type) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_row, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        GameTicket.Item item = list.get(position);
        ((TextView) holder.itemView.findViewById(R.id.row_text)).setText(item.coupon_name + "  ¥" + item.amount + "  剩余" + item.stock);
        TextView action = holder.itemView.findViewById(R.id.row_action);
        action.setText(market ? "去兑换" : "领取");
        // The click captures this bind's item; rebinding a recycled row sets a new listener, so a
        // click always reports the row's current item.
        action.setOnClickListener(v -> listener.onAction(item));
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return list == null ? 0 : list.size();
    }
}
