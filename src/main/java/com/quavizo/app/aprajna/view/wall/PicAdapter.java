/*
 * Feeds a RecyclerView one ImageView per picture in the given list. Each view is built in code and
 * loaded with Glide from the picture's URL, showing a placeholder until it arrives.
 */
package com.quavizo.app.aprajna.view.wall;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.jywsy.jiaoyiwan.R;
import com.quavizo.app.aprajna.data.wall.PicData;

import java.util.List;

/** Grid cells, each showing its picture. */
public class PicAdapter extends RecyclerView.Adapter<PicAdapter.Holder> {
    private final Context context;
    /**
     * The list is held, not copied, so changes to it show once the adapter is notified.
     */
    private final List<PicData> list;

    public PicAdapter(Context context, List<PicData> list) {
        this.context = context;
        this.list = list;
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(ImageView view) {
            super(view);
        }
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ImageView img = new ImageView(context);
        // adjustViewBounds with a full-width, wrap_content cell lets each cell's height follow the
        // loaded image's aspect ratio.
        img.setAdjustViewBounds(true);
        img.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new Holder(img);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // Each bind starts a new Glide load into the recycled view, replacing whatever it showed
        // for its previous position.
        Glide.with(context).load(list.get(position).pic).placeholder(R.mipmap.aop_bg_static_2).into((ImageView) holder.itemView);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
