/*
 * Wraps one private shared preferences file, opened by name through the application; putInt writes
 * with apply, so the write reaches disk later while reads see the new value at once.
 */
package com.quavizo.app.utils.n;

import android.content.Context;
import android.content.SharedPreferences;

import com.quavizo.app.App;

/** A shared preferences file by name. */
public class SPUtils {

    private final SharedPreferences prefs;

    public SPUtils(String name) {
        prefs = App.getInstance().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public int getInt(String key, int fallback) {
        return prefs.getInt(key, fallback);
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return prefs.getBoolean(key, false);
    }
}
