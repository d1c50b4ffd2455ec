/*
 * Rebuilds a main page's header inside content. build inflates main_header, sets its title and
 * fills header_games with one equal-width cell per game; tapping a cell opens that game's page.
 * Only when data is exactly MainPageData does it also show the entries row. In that row, the
 * server, coupon and wall pages open through FragmentHolderActivity.
 */
package com.quavizo.app.core.view.main.newtype.s;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jywsy.jiaoyiwan.R;
import com.quavizo.app.aprajna.view.wall.HomeFirstFragment;
import com.quavizo.app.base.BaseActivity;
import com.quavizo.app.core.view.FragmentHolderActivity;
import com.quavizo.app.core.view.game.GameDetailFragment;
import com.quavizo.app.core.view.main.newtype.TicketListMainFragment;
import com.quavizo.app.core.view.server.ServerChildFragment;
import com.quavizo.app.core.vm.main.data.MainPageData;

/**
 * Lays a main page's header out anew: its rows one under another (main_header): on the home page the
 * entries to the server table, the coupon centre and the wallpapers, then the titled games row.
 */
public class NewTypeCreator {

    private final BaseActivity activity;

    public NewTypeCreator(BaseActivity activity) {
        this.activity = activity;
    }

    public void build(LinearLayout content, MainPageData data) {
        // Clearing first makes repeated builds replace the header instead of adding a second one.
        content.removeAllViews();
        // The header is inflated against content without attaching, so it gets the parent's layout
        // params. It is added at the end, after all listeners are wired.
        View header = LayoutInflater.from(activity).inflate(R.layout.main_header, content, false);
        ((TextView) header.findViewById(R.id.header_title)).setText(data.title);
        LinearLayout games = header.findViewById(R.id.header_games);
        for (MainPageData.GameItemData game : data.games) {
            View cell = LayoutInflater.from(activity).inflate(R.layout.item_main_header_game, games, false);
            MainPageAdapter.showGame(cell, game);
            cell.setOnClickListener(v -> FragmentHolderActivity.startFragment(activity,
                    GameDetailFragment.newInstance(game.gameid, game.game_type)));
            // Zero width with weight 1 shares the row equally; for example, four games get a
            // quarter of the width each.
            games.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        // An exact class check, so any subclass of MainPageData skips the entries and leaves that
        // row as main_header defines it.
        if (data.getClass() == MainPageData.class) {
            header.findViewById(R.id.header_entries).setVisibility(View.VISIBLE);
            header.findViewById(R.id.entry_server).setOnClickListener(v -> FragmentHolderActivity.startFragment(activity, new ServerChildFragment()));
            header.findViewById(R.id.entry_ticket).setOnClickListener(v -> FragmentHolderActivity.startFragment(activity, TicketListMainFragment.newInstance()));
            header.findViewById(R.id.entry_wall).setOnClickListener(v -> FragmentHolderActivity.startFragment(activity, new HomeFirstFragment()));
        }
        content.addView(header);
    }
}
