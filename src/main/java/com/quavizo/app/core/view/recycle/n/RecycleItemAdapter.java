/*
 * Binds RecycleData into plain TextView rows. The recycle flag chooses what each row's second line
 * shows: what recycling would yield, or a prompt to ransom. A tap reports the row's adapter
 * position to the OnItemListener. clear empties the list passed to the constructor and refreshes
 * the view.
 */
package com.quavizo.app.core.view.recycle.n;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavizo.app.core.vm.recycle.data.RecycleData;
import com.quavizo.app.widget.recycleview.CustomRecyclerView;

import java.util.List;

/**
 * Rows of sub-accounts: recyclable ones (recycle true) or recycled ones to ransom.
 */
public class RecycleItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final List<RecycleData> list;
    private final boolean recycle;
    private final CustomRecyclerView.OnItemListener listener;

    public RecycleItemAdapter(Context context, List<RecycleData> list, boolean recycle, CustomRecyclerView.OnItemListener listener) {
        this.context = context;
        this.list = list;
        this.recycle = recycle;
        this.listener = listener;
    }

    /**
     * Clears the same List object the constructor received, so the caller's list is emptied too.
     */
    public void clear() {
        list.clear();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView row = new TextView(context);
        row.setPadding(36, 24, 36, 24);
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        RecycleData data = list.get(position);
        // Ticket rows show coupontotal with 元券, for example 30 gives "30元券"; other rows show
        // recycle_point with 积分.
        String value = data.isTicket() ? data.coupontotal + "元券" : data.recycle_point + "积分";
        ((TextView) holder.itemView).setText(data.gamename + "  " + data.xh_showname + "\n"
                + (recycle ? "回收可得" + value : "点击赎回"));
        // The position is read at click time, so it stays correct after earlier rows move. It can
        // be RecyclerView.NO_POSITION while the row is being removed.
        holder.itemView.setOnClickListener(v -> listener.onItemClick(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        // There is no null check, so the list must not be null.
        return list.size();
    }
}
