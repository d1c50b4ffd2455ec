/*
 * Builds game-page views from NewAgeGameData out of TextViews made by text(). buildHeader and
 * buildActivities clear the layout they are given and refill it. buildContent returns a new
 * vertical layout with two fixed links and one link per card pack. Each link opens its page
 * through the held BaseFragment's startFragment. The activity is only the context for the new
 * views.
 */
package com.quavizo.app.core.view.game.h0;

import android.support.v4.app.FragmentActivity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jywsy.jiaoyiwan.R;
import com.quavizo.app.base.BaseFragment;
import com.quavizo.app.core.data.model.game.NewAgeGameData;
import com.quavizo.app.core.view.game.GameActivityFragment;
import com.quavizo.app.core.view.game.GameCouponNewListFragment;
import com.quavizo.app.core.view.game.GamePackageDetailFragment;
import com.quavizo.app.core.vm.game.data.GameCardPack;
import com.quavizo.app.utils.i.ResourceUtils;

/** Builds a game's views: its activities, its header, and its content linking activities, coupons and gift packages. */
public class GameViewCreator {
    private final FragmentActivity activity;
    private final BaseFragment fragment;

    public GameViewCreator(FragmentActivity activity, BaseFragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    /** Lays out the game's activities in view. */
    public void buildActivities(LinearLayout view, NewAgeGameData data) {
        view.removeAllViews();
        // Each activity adds a title at 16sp in dark text, followed by its content at 14sp in
        // grey.
        for (NewAgeGameData.Activity item : data.activities) {
            view.addView(text(item.title, 16, R.color.color_333333));
            view.addView(text(item.content, 14, R.color.color_808080));
        }
    }

    /** The game's name and description. */
    public void buildHeader(LinearLayout view, NewAgeGameData data) {
        view.removeAllViews();
        view.addView(text(data.gameName, 18, R.color.color_333333));
        view.addView(text(data.description, 14, R.color.color_808080));
    }

    /** Links to the game's activities, its coupons and each of its gift packages. */
    public LinearLayout buildContent(NewAgeGameData data) {
        LinearLayout view = new LinearLayout(activity);
        view.setOrientation(LinearLayout.VERTICAL);
        view.addView(text("热门活动", 16, R.color.color_ff8f19));
        // getChildAt(0) and getChildAt(1) depend on these two views being the first added to this
        // fresh layout; adding a view before them would attach the listeners to the wrong rows.
        view.getChildAt(0).setOnClickListener(v -> fragment.startFragment(GameActivityFragment.newInstance(data.gameid)));
        view.addView(text("代金券", 16, R.color.color_ff8f19));
        view.getChildAt(1).setOnClickListener(v -> fragment.startFragment(GameCouponNewListFragment.newInstance(data.gameid)));
        for (GameCardPack.Item item : data.cardlist) {
            TextView card = text("礼包：" + item.cardname, 15, R.color.color_333333);
            // The pack is serialized to JSON with Gson at click time and passed as a string, so
            // the detail page receives the item's fields rather than the object.
            card.setOnClickListener(v -> fragment.startFragment(GamePackageDetailFragment.newInstance(new Gson().toJson(item))));
            view.addView(card);
        }
        return view;
    }

    private TextView text(String text, int sp, int color) {
        TextView view = new TextView(activity);
        view.setText(text);
        // setTextSize with a single value uses scaled sp units.
        view.setTextSize(sp);
        view.setTextColor(ResourceUtils.getColor(color));
        // setPadding takes raw pixels, not dp.
        view.setPadding(32, 16, 32, 16);
        return view;
    }
}
