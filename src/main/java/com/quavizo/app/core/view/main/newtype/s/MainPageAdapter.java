/*
 * Binds MainPageMoreData games into item_main_game rows. Holder shows the icon and name through
 * showGame, plus one line of text chosen by the caller. onBindViewHolder uses the intro as that
 * line and the discount as the tag, shown only when bt is true. Tapping a row opens
 * GameDetailFragment in FragmentHolderActivity. TicketAdapter and NewTypeCreator reuse Holder and
 * showGame.
 */
package com.quavizo.app.core.view.main.newtype.s;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jywsy.jiaoyiwan.R;
import com.quavizo.app.core.view.FragmentHolderActivity;
import com.quavizo.app.core.view.game.GameDetailFragment;
import com.quavizo.app.core.vm.main.data.MainPageData;
import com.quavizo.app.core.vm.main.data.MainPageMoreData;

import java.util.List;

/**
 * A main page's game list: icon, name and intro, with the discount in the BT lists; a row opens its game page.
 */
public class MainPageAdapter extends RecyclerView.Adapter<MainPageAdapter.Holder> {

    /** A game row. */
    public static class Holder extends RecyclerView.ViewHolder {
        final TextView desc;
        final TextView tag;

        Holder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main_game, parent, false));
            desc = itemView.findViewById(R.id.desc);
            tag = itemView.findViewById(R.id.tag);
        }

        /**
         * Each adapter supplies its own second line; the game fills only the icon and name. A
         * MainPageMoreData is passed here as a GameItemData.
         */
        void bind(MainPageData.GameItemData game, String text) {
            showGame(itemView, game);
            desc.setText(text);
        }
    }

    /** Shows the game's icon and name in the view's icon and name. */
    static void showGame(View view, MainPageData.GameItemData game) {
        // Glide loads the gameicon URL into the view asynchronously. Any view passed in must
        // contain R.id.icon and R.id.name.
        Glide.with(view.getContext()).load(game.gameicon).into((ImageView) view.findViewById(R.id.icon));
        ((TextView) view.findViewById(R.id.name)).setText(game.gamename);
    }

    private final Context context;
    private final List<MainPageMoreData> list;
    private final boolean bt;

    /**
     * Builds an adapter with bt false, so the discount tag stays hidden.
     */
    public MainPageAdapter(Context context, List<MainPageMoreData> list) {
        this(context, list, false);
    }

    public MainPageAdapter(Context context, List<MainPageMoreData> list, boolean bt) {
        this.context = context;
        this.list = list;
        this.bt = bt;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        MainPageMoreData game = list.get(position);
        holder.bind(game, game.intro);
        holder.tag.setText(game.discount);
        // The tag text is always set, but it is shown only for adapters built with bt true.
        holder.tag.setVisibility(bt ? View.VISIBLE : View.GONE);
        // Opens the game through the adapter's context; FragmentHolderActivity adds NEW_TASK
        // itself when that context is not an Activity.
        holder.itemView.setOnClickListener(v -> FragmentHolderActivity.startFragment(context,
                GameDetailFragment.newInstance(game.gameid, game.game_type)));
    }

    @Override
    public int getItemCount() {
        // There is no null check here, so the list given to the constructor must not be null.
        return list.size();
    }
}
