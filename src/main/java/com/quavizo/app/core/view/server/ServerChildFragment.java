/*
 * Shows three tabs styled as rounded pill buttons, each backed by a ServerPagerFragment created
 * for type 1, 2 or 3 the first time its tab is chosen. bindView styles the buttons, checks tab 1
 * and loads its page, and only then attaches the change listener. Each later check goes through
 * tabCheck, setServerPagerFragment and changeTabFragment. Pages are hidden and shown rather than
 * replaced, so each keeps its views once created, and mContent always names the one on screen.
 */
package com.quavizo.app.core.view.server;

import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.jywsy.jiaoyiwan.R;
import com.quavizo.app.base.BaseFragment;
import com.quavizo.app.l.o.EventTracker;

public class ServerChildFragment extends BaseFragment {

    private RadioGroup mRgTabServer;

    private RadioButton mRbTab1;
    private RadioButton mRbTab2;
    private RadioButton mRbTab3;

    /**
     * The child currently visible in fl_container; null until the first tab loads, and
     * changeTabFragment hides it before showing another.
     */
    private BaseFragment mContent;
    /**
     * One cached page per tab, created on first selection and reused afterwards, so switching back
     * never builds a second instance.
     */
    private BaseFragment serverPager1Fragment;
    private BaseFragment serverPager2Fragment;
    private BaseFragment serverPager3Fragment;

    private int game_type;

    @Override
    public Object getStateEventKey() {
        return null;
    }

    @Override
    public int getContentResId() {
        return R.id.ll_content_layout;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_server_child;
    }

    @Override
    public void initView(Bundle state) {
        super.initView(state);
        showSuccess();
        bindView();
    }

    private void bindView() {
        initActionBackBarAndTitle("开服表");
        mRbTab1 = (RadioButton) findViewById(R.id.rb_tab_1);
        mRbTab2 = (RadioButton) findViewById(R.id.rb_tab_2);
        mRbTab3 = (RadioButton) findViewById(R.id.rb_tab_3);
        mRgTabServer = (RadioGroup) findViewById(R.id.rg_tab_server);
        setSelector(mRbTab1);
        setSelector(mRbTab2);
        setSelector(mRbTab3);
        // The first page is loaded before the listener exists, so this initial check records no
        // tracking event.
        mRgTabServer.check(R.id.rb_tab_1);
        tabCheck(1);
        // Each known tab loads its page and records a tracking event with its own code pair; any
        // other id is ignored.
        mRgTabServer.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.rb_tab_1:
                    tabCheck(1);
                    EventTracker.getInstance().track(5, 70);
                    break;
                case R.id.rb_tab_2:
                    tabCheck(2);
                    EventTracker.getInstance().track(5, 71);
                    break;
                case R.id.rb_tab_3:
                    tabCheck(3);
                    EventTracker.getInstance().track(5, 72);
                    break;
                default:
                    break;
            }
        });
    }

    /**
     * Returns early when the target is already showing, avoiding an empty transaction. A target
     * not yet added is added to fl_container; an added one is shown again. In both cases the old
     * page is only hidden, so its state survives. commitAllowingStateLoss lets a switch go through
     * even after the host has saved its state.
     */
    private void changeTabFragment(BaseFragment to) {
        if (mContent == to)
            return;
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (!to.isAdded()) {    // 先判断是否被add过
            if (mContent != null){
                transaction.hide(mContent); // 隐藏当前的fragment
            }
            transaction.add(R.id.fl_container, to).commitAllowingStateLoss(); // 添加to
        } else {
            if (mContent != null){
                transaction.hide(mContent); // 隐藏当前的fragment
            }
            transaction.show(to).commitAllowingStateLoss(); // 显示to
        }
        mContent = to;
    }

    /**
     * Text is white when checked and enabled, grey otherwise. The background is a rounded
     * rectangle with a radius of 24 dp: white with a 1 dp grey stroke when unchecked, solid orange
     * when checked. With density 2.0 the radius is 48 px and the stroke 2 px.
     */
    private void setSelector(RadioButton radioButton) {
        int textColorNormal = ContextCompat.getColor(_mActivity, R.color.color_808080);
        int textColorChecked = ContextCompat.getColor(_mActivity, R.color.white);
        // ColorStateList takes the first matching state set, and the empty set matches any state,
        // so the empty set has to stay last as the fallback.
        ColorStateList csl = new ColorStateList(new int[][]{new int[]{android.R.attr.state_checked, android.R.attr.state_enabled}, new int[]{}}, new int[]{textColorChecked, textColorNormal});
        radioButton.setTextColor(csl);

        StateListDrawable selector = new StateListDrawable();
        GradientDrawable gradientDrawableNormal = new GradientDrawable();
        gradientDrawableNormal.setCornerRadius(24 * density);
        gradientDrawableNormal.setColor(ContextCompat.getColor(_mActivity, R.color.white));
        gradientDrawableNormal.setStroke((int) (density), ContextCompat.getColor(_mActivity, R.color.color_cccccc));

        GradientDrawable gradientDrawableChecked = new GradientDrawable();
        gradientDrawableChecked.setCornerRadius(24 * density);
        gradientDrawableChecked.setColor(ContextCompat.getColor(_mActivity, R.color.color_ff8f19));

        selector.addState(new int[]{android.R.attr.state_checked}, gradientDrawableChecked);
        selector.addState(new int[]{-android.R.attr.state_checked}, gradientDrawableNormal);
        radioButton.setBackground(selector);
    }

    /**
     * Maps 1, 2 or 3 to its cached page, creating it with that same type on first use; any other
     * value changes nothing.
     */
    private void setServerPagerFragment(int mType) {
        switch (mType) {
            case 1:
                if (serverPager1Fragment == null) {
                    serverPager1Fragment = ServerPagerFragment.newInstance(mType);
                }
                changeTabFragment(serverPager1Fragment);
                break;
            case 2:
                if (serverPager2Fragment == null) {
                    serverPager2Fragment = ServerPagerFragment.newInstance(mType);
                }
                changeTabFragment(serverPager2Fragment);
                break;
            case 3:
                if (serverPager3Fragment == null) {
                    serverPager3Fragment = ServerPagerFragment.newInstance(mType);
                }
                changeTabFragment(serverPager3Fragment);
                break;
            default:
                break;
        }
    }

    /**
     * Records the chosen tab number before switching pages.
     */
    private void tabCheck(int mType) {
        game_type = mType;
        setServerPagerFragment(game_type);
    }


}
