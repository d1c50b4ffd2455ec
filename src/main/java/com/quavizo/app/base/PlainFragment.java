/*
 * A placeholder page that shows a given title in the bar and lists its arguments as key: value
 * lines. with packs alternating keys and values into the Bundle as strings. initView fills the
 * text and switches straight to the success state.
 */
package com.quavizo.app.base;

import android.os.Bundle;
import android.widget.TextView;

import com.jywsy.jiaoyiwan.R;

/**
 * A page that shows its title and what it was handed.
 */
public class PlainFragment extends BaseFragment {

    private final String title;

    public PlainFragment(String title) {
        this.title = title;
    }

    /**
     * Hands the page its arguments.
     */
    protected PlainFragment with(Object... keyValues) {
        Bundle bundle = new Bundle();
        // Reads pairs two at a time, and a trailing key without a value is dropped. Values go
        // through String.valueOf, so with("id", 5, "x") stores only id as "5".
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            bundle.putString(String.valueOf(keyValues[i]), String.valueOf(keyValues[i + 1]));
        }
        setArguments(bundle);
        return this;
    }

    @Override
    public void initView(Bundle state) {
        // super.initView must run first to wrap plain_text in the state layer before showSuccess
        // can reveal it.
        super.initView(state);
        initActionBackBarAndTitle(title);
        StringBuilder text = new StringBuilder();
        if (getArguments() != null) {
            for (String key : getArguments().keySet()) {
                text.append(key).append(": ").append(getArguments().get(key)).append('\n');
            }
        }
        ((TextView) findViewById(R.id.plain_text)).setText(text);
        showSuccess();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_plain;
    }

    @Override
    public int getContentResId() {
        return R.id.plain_text;
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }
}
