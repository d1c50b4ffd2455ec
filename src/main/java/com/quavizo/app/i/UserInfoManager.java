package com.quavizo.app.i;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quavizo.app.App;
import com.quavizo.app.core.data.model.user.UserInfoVo;

/**
 * The signed-in user, kept in shared preferences across starts.
 */
public class UserInfoManager {

    /** EventBus code posted when a user has signed in. */
    public static final int LOGIN_EVENT = 20000;

    private static final String PREFS = "user";
    private static final UserInfoManager INSTANCE = new UserInfoManager();

    private UserInfoVo.DataBean user;
    private boolean loaded;

    public static UserInfoManager getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return App.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * The signed-in user, or null.
     */
    public synchronized UserInfoVo.DataBean getUserInfo() {
        if (!loaded) {
            loaded = true;
            user = new Gson().fromJson(prefs().getString(PREFS, null), UserInfoVo.DataBean.class);
        }
        return user;
    }

    public boolean isLogin() {
        UserInfoVo.DataBean current = getUserInfo();
        return current != null && !TextUtils.isEmpty(current.getToken());
    }

    public boolean isBindPhone() {
        return isLogin() && !TextUtils.isEmpty(getUserInfo().getMobile());
    }

    /**
     * Stores the user as the signed-in one; null signs out.
     */
    public synchronized void saveUserInfo(UserInfoVo.DataBean data) {
        user = data;
        loaded = true;
        prefs().edit().putString(PREFS, data == null ? null : new Gson().toJson(data)).apply();
    }

    /**
     * Shows the user's level on its badge.
     */
    public static void setUserLevel(boolean isShow, int level, ImageView levelBg, TextView levelText, View extra) {
        levelText.setText("Lv." + level);
        levelBg.setSelected(isShow);
        if (extra != null) {
            extra.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }
}
