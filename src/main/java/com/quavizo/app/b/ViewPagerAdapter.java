/*
 * Backs a ViewPager with a fixed list of ready-made views, plus a parallel array of titles at the
 * same positions. Each page's key object is its view itself. That is why isViewFromObject compares
 * by identity and destroyItem can cast the object back to remove it.
 */
package com.quavizo.app.b;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/** Pages made of the given views, with their titles. */
public class ViewPagerAdapter extends PagerAdapter {
    private final List<View> views;
    private final String[] titles;

    public ViewPagerAdapter(List<View> views, String[] titles) {
        this.views = views;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        container.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // titles needs at least as many entries as views, or this throws for the later positions.
        return titles[position];
    }
}
