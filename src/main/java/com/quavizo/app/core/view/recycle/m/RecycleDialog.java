/*
 * Builds three AlertDialogs in code for recycling sub-accounts. show displays the game icon, an
 * info text and a reason box. Its buttons recycle all of the game's sub-accounts (byGame) or only
 * this one (byAccount, given the typed reason). showConfirm asks before a ransom, and showRuleList
 * lists the recyclable games by name. Callbacks run only on their button; cancel closes the dialog
 * and does nothing else.
 */
package com.quavizo.app.core.view.recycle.m;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quavizo.app.core.vm.main.data.MainPageData;

import java.util.List;

/**
 * The recycling dialogs: recycle a row's game or account, confirm a ransom, the rules' game list.
 */
public class RecycleDialog {

    /**
     * Receives the reason text; showConfirm calls it with an empty string.
     */
    public interface ReasonListener {
        void onReason(String reason);
    }

    public void show(Activity activity, String gamename, String showname, String rmb, String point, String icon,
                     int online, String ticket, Runnable byGame, ReasonListener byAccount) {
        LinearLayout view = new LinearLayout(activity);
        view.setOrientation(LinearLayout.VERTICAL);
        view.setPadding(48, 24, 48, 0);
        ImageView iconView = new ImageView(activity);
        // The icon is 96 by 96 raw pixels.
        view.addView(iconView, 96, 96);
        Glide.with(activity).load(icon).into(iconView);
        TextView info = new TextView(activity);
        // The ticket line is added only when ticket is non-empty; TextUtils.isEmpty treats null as
        // empty, so a null ticket leaves four lines.
        info.setText(gamename + "\n小号：" + showname + "\n累计充值：" + rmb + "\n可获得：" + point
                + (TextUtils.isEmpty(ticket) ? "" : "\n" + ticket));
        view.addView(info);
        EditText reason = new EditText(activity);
        reason.setHint("回收原因");
        view.addView(reason);
        // The neutral button ignores the reason box. The positive button passes the box's current
        // text, which may be empty.
        new AlertDialog.Builder(activity).setTitle("小号回收").setView(view)
                .setNeutralButton("回收该游戏全部小号", (d, w) -> byGame.run())
                .setPositiveButton("回收该小号", (d, w) -> byAccount.onReason(reason.getText().toString()))
                .setNegativeButton("取消", null).show();
    }

    /**
     * Passes an empty reason on confirm, since a ransom takes no reason.
     */
    public void showConfirm(Activity activity, ReasonListener listener) {
        new AlertDialog.Builder(activity).setMessage("确定赎回该小号？")
                .setPositiveButton("确定", (d, w) -> listener.onReason(""))
                .setNegativeButton("取消", null).show();
    }

    public static void showRuleList(List<MainPageData.GameItemData> list, Activity activity) {
        StringBuilder names = new StringBuilder();
        for (MainPageData.GameItemData game : list) {
            // Every name is followed by a newline; the trim below drops the last one. An empty
            // list gives an empty message.
            names.append(game.gamename).append('\n');
        }
        new AlertDialog.Builder(activity).setTitle("可回收的游戏").setMessage(names.toString().trim())
                .setPositiveButton("知道了", null).show();
    }
}
