/*
 * Messages and user info use different channels. loadMessages writes the reply into
 * MessageManager's shared items field and broadcasts its size on RxBus. loadUserInfo reports
 * through a callback that ends with onFinish after either outcome. Neither load saves the user;
 * saveUserInfo does that separately.
 */
package com.quavizo.app.core.vm.user.a;

import com.google.gson.reflect.TypeToken;
import com.quavizo.app.core.data.model.user.UserInfoVo;
import com.quavizo.app.g.b.a.MessageItem;
import com.quavizo.app.g.b.a.MessageManager;
import com.quavizo.app.i.UserInfoManager;
import com.quavizo.app.network.Api;
import com.quavizo.app.utils.l.RxBus;

import java.util.List;

/** Loads the signed-in user's info and messages. */
public class UserPresenter {

    public interface UserInfoCallback {
        void onSuccess(UserInfoVo.DataBean data);

        /** The request has ended. */
        void onFinish();

        void onError(String msg);
    }

    /** Loads the user's messages, then posts UPDATE_MESSAGE. */
    public void loadMessages() {
        Api.post("message/list", null, new TypeToken<List<MessageItem>>() {
        }.getType(), new Api.Callback<List<MessageItem>>() {
            @Override
            public void onSuccess(List<MessageItem> data) {
                // Replaces the whole list. On error, the previous list stays in place.
                MessageManager.getInstance().items = data;
                // The payload is the number of items, not the sum of their counts. For example, 4
                // items post 4 whatever their unread counts are.
                RxBus.getDefault().post("UPDATE_MESSAGE", data.size());
            }

            // Failures are dropped with no toast and no event, so subscribers keep their old
            // state.
            @Override
            public void onError(String msg) {
            }
        });
    }

    /** Loads the user's info. */
    public void loadUserInfo(UserInfoCallback callback) {
        Api.post("user/info", null, UserInfoVo.DataBean.class, new Api.Callback<UserInfoVo.DataBean>() {
            @Override
            public void onSuccess(UserInfoVo.DataBean data) {
                callback.onSuccess(data);
                callback.onFinish();
            }

            @Override
            public void onError(String msg) {
                callback.onError(msg);
                callback.onFinish();
            }
        });
    }

    /** Stores the user as the signed-in one. */
    public void saveUserInfo(UserInfoVo.DataBean data) {
        UserInfoManager.getInstance().saveUserInfo(data);
    }

    /** The current message list. */
    public List<MessageItem> getMessages() {
        // Returns the shared list itself. A list obtained earlier does not follow a later
        // replacement by loadMessages, so callers must call this again to see it.
        return MessageManager.getInstance().items;
    }
}
