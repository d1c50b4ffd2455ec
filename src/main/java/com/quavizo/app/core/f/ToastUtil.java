/*
 * Shows a short toast using the application context from App, so no activity is needed; null or
 * empty text shows nothing.
 */
package com.quavizo.app.core.f;

import android.text.TextUtils;
import android.widget.Toast;

import com.quavizo.app.App;

/**
 * Toasts: show plain text.
 */
public class ToastUtil {

    public static void show(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(App.getInstance(), msg, Toast.LENGTH_SHORT).show();
        }
    }
}
