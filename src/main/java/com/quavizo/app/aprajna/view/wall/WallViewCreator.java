/*
 * Builds the wallpaper home in code into a given LinearLayout. For each tag it adds a header row
 * holding the tag title and a 更多 link, then a row of that tag's pictures in equal-width cells.
 * Tapping 更多 opens a BlockFragment with the tag title as its argument, and tapping a picture opens
 * its detail page through DetailLauncher. build clears the layout first, so calling it again
 * redraws from a fresh page.
 */
package com.quavizo.app.aprajna.view.wall;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jywsy.jiaoyiwan.R;
import com.quavizo.app.aprajna.data.wall.PicData;
import com.quavizo.app.aprajna.data.wall.WallMainPage;
import com.quavizo.app.core.f.ScreenUtils;
import com.quavizo.app.core.view.FragmentHolderActivity;
import com.quavizo.app.utils.DimenUtils;

/** Lays out the wallpaper home: per tag its title, 更多 (its BlockFragment) and a row of its pictures. */
public class WallViewCreator {
    private final Context context;

    public WallViewCreator(Context context) {
        this.context = context;
    }

    public void build(LinearLayout content, WallMainPage page) {
        content.removeAllViews();
        int space = DimenUtils.dp2px(5);
        // Cell height is a third of the screen width times DetailFragment.PIC_DEFAULT_RATE. The
        // division is on ints, so a 1080-pixel screen gives 360 times the rate, truncated to int.
        int height = (int) (ScreenUtils.getScreenWidth(context) / 3 * DetailFragment.PIC_DEFAULT_RATE);
        for (WallMainPage.Tag tag : page.lx_list) {
            LinearLayout head = new LinearLayout(context);
            head.setPadding(space, space, space, space);
            TextView title = new TextView(context);
            title.setText(tag.title);
            // Zero width with weight 1 lets the title take all the space left of 更多.
            head.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            TextView more = new TextView(context);
            more.setText("更多");
            more.setOnClickListener(v -> {
                Bundle args = new Bundle();
                // Only the tag title is handed over, so the block page works from the title alone.
                args.putString("title", tag.title);
                BlockFragment block = new BlockFragment();
                block.setArguments(args);
                FragmentHolderActivity.startFragment(context, block);
            });
            head.addView(more);
            content.addView(head);
            LinearLayout row = new LinearLayout(context);
            // Every cell gets zero width and weight 1, so three pictures split the row into
            // thirds, less 5 dp margins on each side.
            for (PicData pic : tag.list) {
                ImageView img = new ImageView(context);
                img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                Glide.with(context).load(pic.pic).placeholder(R.mipmap.aop_bg_static_2).into(img);
                // The lambda captures this pass's pic, so each cell opens its own picture.
                img.setOnClickListener(v -> DetailLauncher.open(context, pic));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, height, 1);
                params.setMargins(space, 0, space, 0);
                row.addView(img, params);
            }
            content.addView(row);
        }
    }
}
