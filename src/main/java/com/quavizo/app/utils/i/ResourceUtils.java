/*
 * Looks up colors and strings through the application object from App.getInstance(), so callers
 * need no Context of their own.
 */
package com.quavizo.app.utils.i;

import android.content.res.ColorStateList;
import android.support.v4.content.ContextCompat;

import com.jywsy.jiaoyiwan.R;
import com.quavizo.app.App;

/**
 * The app's resources by id.
 */
public class ResourceUtils {

    public static int getColor(int colorRes) {
        return ContextCompat.getColor(App.getInstance(), colorRes);
    }

    public static ColorStateList getColorStateList(int colorRes) {
        // Wraps the one resolved color, so the list gives that color for every state; colors that
        // a color resource sets per state are not kept.
        return ColorStateList.valueOf(getColor(colorRes));
    }

    public static String getString(int stringRes) {
        return App.getInstance().getString(stringRes);
    }

    /**
     * The app's name.
     */
    public static String getAppName() {
        return App.getInstance().getString(R.string.app_name);
    }

}
