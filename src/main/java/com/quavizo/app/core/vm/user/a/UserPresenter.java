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
        void a(UserInfoVo.DataBean data);

        /** The request has ended. */
        void a();

        void onError(String msg);
    }

    /** Loads the user's messages, then posts UPDATE_MESSAGE. */
    public void b() {
        Api.post("message/list", null, new TypeToken<List<MessageItem>>() {
        }.getType(), new Api.Callback<List<MessageItem>>() {
            @Override
            public void onSuccess(List<MessageItem> data) {
                MessageManager.getInstance().items = data;
                RxBus.getDefault().post("UPDATE_MESSAGE", data.size());
            }

            @Override
            public void onError(String msg) {
            }
        });
    }

    /** Loads the user's info. */
    public void a(UserInfoCallback callback) {
        Api.post("user/info", null, UserInfoVo.DataBean.class, new Api.Callback<UserInfoVo.DataBean>() {
            @Override
            public void onSuccess(UserInfoVo.DataBean data) {
                callback.a(data);
                callback.a();
            }

            @Override
            public void onError(String msg) {
                callback.onError(msg);
                callback.a();
            }
        });
    }

    /** Stores the user as the signed-in one. */
    public void a(UserInfoVo.DataBean data) {
        UserInfoManager.getInstance().saveUserInfo(data);
    }

    /** The current message list. */
    public List<MessageItem> a() {
        return MessageManager.getInstance().items;
    }
}
