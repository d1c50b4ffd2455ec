package com.quavizo.app.core.view.vip;

import android.content.Context;
import android.support.v7.app.AlertDialog;

import com.quavizo.app.core.vm.main.data.MainPageData;

import java.util.List;

/** The VIP page's dialogs. */
class VipDialogs {

    /** onBuy(vid) buys that card ("" asks for feedback), onClose() closes. */
    interface OnChoiceListener {
        void onBuy(String vid);

        void onClose();
    }

    /** The card that the expired offer renews. */
    static final String OFFER_VID = "2";

    /** The games whose gifts new VIP users get. */
    static void showGames(List<MainPageData.GameItemData> games, Context context) {
        String[] names = new String[games.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = games.get(i).gamename;
        }
        new AlertDialog.Builder(context).setTitle("开通省钱卡，领新手礼包").setItems(names, null)
                .setPositiveButton("知道了", null).show();
    }

    /** The offer to a user whose card has expired. */
    static void showExpired(Context context, OnChoiceListener listener) {
        new AlertDialog.Builder(context).setMessage("您的省钱卡已过期，现在续费享优惠")
                .setPositiveButton("立即续费", (d, w) -> listener.onBuy(OFFER_VID))
                .setNeutralButton("意见反馈", (d, w) -> listener.onBuy(""))
                .setNegativeButton("关闭", (d, w) -> listener.onClose()).show();
    }

    /** The offer shown when a new user leaves the page. */
    static void showExit(String vid, Context context, OnChoiceListener listener) {
        new AlertDialog.Builder(context).setMessage("新用户首次开通超低价，确定离开吗？")
                .setPositiveButton("立即开通", (d, w) -> listener.onBuy(vid))
                .setNegativeButton("残忍离开", (d, w) -> listener.onClose()).show();
    }
}
