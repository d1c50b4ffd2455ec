/*
 * Builds a row of equal-width text tabs from the ViewPager adapter's titles and keeps them in step
 * with the pager: a tab tap sets the pager's page, and a page change recolors the tabs. bind must
 * run first, after the adapter is set, because setCounts and select read the tab list and the
 * pager that bind fills.
 */
package com.quavizo.app.widget.tablayout;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jywsy.jiaoyiwan.R;
import com.quavizo.app.utils.i.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

/** A tab strip over a ViewPager: one tab per page title, the current one highlighted. */
public class TabHelper {
    private final List<TextView> tabs = new ArrayList<>();
    private ViewPager pager;

    public View bind(Context context, ViewPager viewPager) {
        pager = viewPager;
        LinearLayout strip = new LinearLayout(context);
        // One tab per page that exists at bind time; pages added to the adapter later get no tab.
        for (int i = 0; i < viewPager.getAdapter().getCount(); i++) {
            TextView tab = new TextView(context);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(0, 24, 0, 24);
            tab.setText(viewPager.getAdapter().getPageTitle(i));
            // A fixed copy of i for the lambda, which cannot capture the changing loop variable.
            int index = i;
            tab.setOnClickListener(v -> viewPager.setCurrentItem(index));
            strip.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            tabs.add(tab);
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position, 0);
            }
        });
        // Colors the starting page's tab at once, since onPageSelected only fires on later
        // changes.
        select(viewPager.getCurrentItem(), 0);
        return strip;
    }

    /** Shows each page's count beside its title. */
    public void setCounts(int[] counts) {
        for (int i = 0; i < tabs.size(); i++) {
            // counts needs an entry for every tab; a title Games with count 3 becomes Games(3).
            tabs.get(i).setText(pager.getAdapter().getPageTitle(i) + "(" + counts[i] + ")");
        }
    }

    /** Highlights the tab at index. */
    public void select(int index, float offset) {
        for (int i = 0; i < tabs.size(); i++) {
            tabs.get(i).setTextColor(ResourceUtils.getColor(i == index ? R.color.color_ff8f19 : R.color.color_333333));
        }
    }
}
