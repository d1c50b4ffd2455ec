package com.quavizo.app.core.view.game.i0;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.quavizo.app.core.f.ToastUtil;

/** Dialogs showing a gift code, with a button that copies it. */
public class GiftCodeDialog {

    /** A claimed code. */
    public static void showClaimed(Activity activity, String code) {
        show(activity, "领取成功", code);
    }

    /** A code got by 淘号. */
    public static void showTao(Activity activity, String code) {
        show(activity, "淘号成功", code);
    }

    private static void show(Activity activity, String title, String code) {
        new AlertDialog.Builder(activity).setTitle(title).setMessage(code).setPositiveButton("复制", (dialog, which) -> {
            ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("code", code));
            ToastUtil.show("已复制");
        }).show();
    }
}
