package com.quavizo.app.utils.i;

import android.content.res.ColorStateList;
import android.support.v4.content.ContextCompat;

import com.jywsy.jiaoyiwan.R;
import com.quavizo.app.App;

/**
 * The app's resources by id.
 */
public class ResourceUtils {

    public static int a(int colorRes) {
        return ContextCompat.getColor(App.f(), colorRes);
    }

    public static ColorStateList b(int colorRes) {
        return ColorStateList.valueOf(a(colorRes));
    }

    public static String d(int stringRes) {
        return App.f().getString(stringRes);
    }

    /**
     * The app's name.
     */
    public static String a() {
        return App.f().getString(R.string.app_name);
    }

}
