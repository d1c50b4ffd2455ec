/*
 * Builds the tab home: each of the four tab views calls select with its index, which hides the
 * shown page and then shows the chosen one, adding it to main_container the first time. Pages are
 * made lazily by create and kept in pages for the activity's life, so each tab keeps its state
 * between visits. current tracks the shown tab. Tapping the shown tab asks its page to scroll back
 * to the top instead of switching.
 */
package com.quavizo.app;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioButton;

import com.jywsy.jiaoyiwan.R;
import com.quavizo.app.base.BaseActivity;
import com.quavizo.app.base.BaseFragment;
import com.quavizo.app.core.view.main.newtype.NewGameMainFragment;
import com.quavizo.app.core.view.main.newtype.NewSpecMainFragment;
import com.quavizo.app.core.view.main.newtype.NewTypeMainFragment;
import com.quavizo.app.core.view.user.UserMainFragment;

/**
 * The app's start: four bottom tabs, each page made once; tapping the current tab again takes its
 * page back to the top.
 */
public class MainActivity extends BaseActivity {

    /**
     * A tab's position here is the index that create and pages use for it.
     */
    private static final int[] TABS = {R.id.tab_home, R.id.tab_new, R.id.tab_bt, R.id.tab_user};
    private final BaseFragment[] pages = new BaseFragment[TABS.length];
    /**
     * -1 means no page is shown yet, so the first select has nothing to hide.
     */
    private int current = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        for (int i = 0; i < TABS.length; i++) {
            int index = i;
            // The lambda needs an effectively final copy of i, so each listener passes its own tab
            // index.
            findViewById(TABS[i]).setOnClickListener(v -> select(index));
        }
        select(0);
    }

    /**
     * Any index above 2 falls to the default, so index 3 gives UserMainFragment.
     */
    private BaseFragment create(int index) {
        switch (index) {
            case 0:
                return new NewTypeMainFragment();
            case 1:
                return new NewGameMainFragment();
            case 2:
                return new NewSpecMainFragment();
            default:
                return new UserMainFragment();
        }
    }

    private void select(int index) {
        // pages[index] is never null here, since current is only set after its page was added.
        if (index == current) {
            pages[index].listBackTop();
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (current >= 0) {
            transaction.hide(pages[current]);
        }
        if (pages[index] == null) {
            pages[index] = create(index);
            transaction.add(R.id.main_container, pages[index]);
        } else {
            transaction.show(pages[index]);
        }
        // commitNow applies the transaction at once rather than queueing it.
        transaction.commitNow();
        current = index;
        ((RadioButton) findViewById(TABS[index])).setChecked(true);
    }
}
