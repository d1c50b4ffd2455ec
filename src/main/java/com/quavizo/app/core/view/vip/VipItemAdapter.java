/*
 * Shows each VipData as a padded TextView reading its title and price, with the chosen row on a
 * yellow background. The only mutable state is selected: the constructor sets it, then row taps
 * change it. Each tap redraws every row and reports the new index to the listener.
 */
package com.quavizo.app.core.view.vip;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jywsy.jiaoyiwan.R;
import com.quavizo.app.core.vm.vip.data.VipData;
import com.quavizo.app.utils.i.ResourceUtils;

import java.util.List;

/** The cards to buy, one chosen: a row tap chooses it. */
class VipItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    interface OnSelectListener {
        void onSelect(int index);
    }

    private final List<VipData> datas;
    private final OnSelectListener listener;
    /**
     * Index of the highlighted row. It is not checked against the list, so a value outside
     * 0..size-1 highlights no row.
     */
    private int selected;

    VipItemAdapter(List<VipData> datas, OnSelectListener listener, int selected) {
        this.datas = datas;
        this.listener = listener;
        this.selected = selected;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView row = new TextView(parent.getContext());
        // These values are raw pixels, not dp, so the row's padding changes with screen density.
        row.setPadding(40, 40, 40, 40);
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TextView row = (TextView) holder.itemView;
        // For example, title "A" with total "30" shows as "A  ¥30". total is a String and appears
        // exactly as sent.
        row.setText(datas.get(position).title + "  ¥" + datas.get(position).total);
        row.setBackgroundColor(ResourceUtils.getColor(position == selected ? R.color.vip_yellow : R.color.white));
        row.setOnClickListener(v -> {
            // The new selection is stored and every row is rebound before the listener runs.
            // notifyDataSetChanged is what moves the yellow background off the old row.
            selected = holder.getAdapterPosition();
            notifyDataSetChanged();
            listener.onSelect(selected);
        });
    }

    @Override
    public int getItemCount() {
        // The constructor does not check datas, so a null list fails here.
        return datas.size();
    }
}
