/*
 * Binds SubGameListData.list into item_row rows. Each row shows the game's name, an optional
 * online date and its reservation count. The action button's label comes from status. A tap passes
 * the adapter position to the listener, which decides what to do.
 */
package com.quavizo.app.core.view.sub.m;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jywsy.jiaoyiwan.R;
import com.quavizo.app.base.BaseActivity;
import com.quavizo.app.core.vm.sub.data.SubGameListData;
import com.quavizo.app.utils.TimeUtils;

/** Reservable games: name, online date and count, with a button that reserves, cancels or plays (status 10). */
public class SubGameAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnActionListener {
        void onAction(int position);
    }

    private final BaseActivity activity;
    private final SubGameListData data;
    private final OnActionListener listener;

    public SubGameAdapter(BaseActivity activity, SubGameListData data, OnActionListener listener) {
        this.activity = activity;
        this.data = data;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int type) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_row, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SubGameListData.SubGameItem item = data.list.get(position);
        // onlineDate is multiplied by 1000 before formatting, so it is read as seconds. An empty
        // value gives 0 and leaves the date out. A non-empty value must parse as a long, or
        // parseLong throws.
        long online = TextUtils.isEmpty(item.onlineDate) ? 0 : Long.parseLong(item.onlineDate);
        ((TextView) holder.itemView.findViewById(R.id.row_text)).setText(item.name + "  "
                + (online > 0 ? TimeUtils.format(online * 1000, "yyyy-MM-dd") + "上线  " : "") + item.reserveCount + "人预约");
        TextView action = holder.itemView.findViewById(R.id.row_action);
        // Status 10 shows 开始玩 and status 1 shows 已预约; any other status shows 预约.
        action.setText(item.status == 10 ? "开始玩" : item.status == 1 ? "已预约" : "预约");
        // The position is read at click time, so it stays correct after rows move.
        action.setOnClickListener(v -> listener.onAction(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        // A null data or a null list counts as zero rows.
        return data == null || data.list == null ? 0 : data.list.size();
    }
}
