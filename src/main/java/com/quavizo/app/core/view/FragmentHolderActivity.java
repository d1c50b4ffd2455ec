/*
 * Passes a Fragment instance to a new FragmentHolderActivity, because an Intent cannot carry the
 * object itself. startFragment stores the fragment in the static PENDING map under a fresh int key
 * and puts only that key in the intent. onCreate takes the entry out and adds the fragment to
 * fragment_holder. Both sides lock PENDING, so the counter and the map stay consistent across
 * threads.
 */
package com.quavizo.app.core.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.jywsy.jiaoyiwan.R;
import com.quavizo.app.base.BaseActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Shows the one page it is handed.
 */
public class FragmentHolderActivity extends BaseActivity {

    private static final String KEY = "fragment_key";
    /**
     * Fragments waiting for their activity; the first onCreate that reads an entry's key removes
     * it.
     */
    private static final Map<Integer, Fragment> PENDING = new HashMap<>();
    /**
     * Pre-incremented, so the first key is 1 and the 0 that getIntExtra returns for a missing
     * extra matches no early entry.
     */
    private static int nextKey;

    public static void startFragment(Context context, Fragment fragment) {
        int key;
        synchronized (PENDING) {
            key = ++nextKey;
            PENDING.put(key, fragment);
        }
        Intent intent = new Intent(context, FragmentHolderActivity.class).putExtra(KEY, key);
        // Starting an activity from a non-Activity context, such as the application context,
        // requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_holder);
        Fragment fragment;
        synchronized (PENDING) {
            fragment = PENDING.remove(getIntent().getIntExtra(KEY, 0));
        }
        // With saved state the fragment manager restores the earlier fragment itself, so adding it
        // again would show it twice. A fresh start with no pending fragment has nothing to show,
        // so the activity finishes.
        if (savedInstanceState == null && fragment != null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_holder, fragment).commitNow();
        } else if (fragment == null && savedInstanceState == null) {
            finish();
        }
    }
}
