/*
 * Opens a system chooser titled 分享 (share) that sends the game's name as plain text with
 * ACTION_SEND.
 */
package com.quavizo.app.core.view.game.j0;

import android.app.Activity;
import android.content.Intent;

import com.quavizo.app.base.BaseFragment;
import com.quavizo.app.core.data.model.game.NewAgeGameData;

/** Shares a game: a system share of its name. */
public class ShareHelper {

    public static void share(Object shareHelper, Activity activity, BaseFragment fragment, NewAgeGameData game) {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, game.gameName);
        activity.startActivity(Intent.createChooser(send, "分享"));
    }
}
