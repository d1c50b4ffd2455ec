package com.quavizo.app.core.f;

import android.text.TextUtils;
import android.widget.Toast;

import com.quavizo.app.App;

/**
 * Toasts: a errors, b notices, c warnings, d successes, show plain text.
 */
public class ToastUtil {

    public static void show(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(App.f(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    public static void a(String msg) {
        show(msg);
    }

    public static void b(String msg) {
        show(msg);
    }

    public static void c(String msg) {
        show(msg);
    }

    public static void d(String msg) {
        show(msg);
    }
}
