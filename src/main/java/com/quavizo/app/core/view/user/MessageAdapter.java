/*
 * Binds MessageItem rows into item_user_message views. The list and listener come from the caller
 * and are kept as references. The adapter itself never changes the list, so the caller must notify
 * it after changing the items.
 */
package com.quavizo.app.core.view.user;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jywsy.jiaoyiwan.R;
import com.quavizo.app.g.b.a.MessageItem;
import com.quavizo.app.widget.recycleview.CustomRecyclerView;

import java.util.List;

/** Rows of the user's message kinds: title and unread count; a tap reports its position. */
public class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<MessageItem> list;
    private final CustomRecyclerView.OnItemListener listener;

    public MessageAdapter(List<MessageItem> list, CustomRecyclerView.OnItemListener listener) {
        this.list = list;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // An anonymous ViewHolder is enough because each bind looks its views up with findViewById
        // instead of caching them.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_message, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MessageItem item = list.get(position);
        ((TextView) holder.itemView.findViewById(R.id.message_title)).setText(item.title);
        TextView count = holder.itemView.findViewById(R.id.message_count);
        count.setText(String.valueOf(item.count));
        // A count of zero or less hides the badge, and GONE frees its space. For example, a count
        // of 3 shows "3", while 0 hides it.
        count.setVisibility(item.count > 0 ? View.VISIBLE : View.GONE);
        // The position is read when the row is clicked, not taken from the bind, so a row that has
        // moved reports its current index. It can be NO_POSITION (-1) while a layout is pending.
        holder.itemView.setOnClickListener(v -> listener.onItemClick(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no row is ever bound from it.
        return list == null ? 0 : list.size();
    }
}
