/*
 * loadUserInfo calls onStart, posts user/info with null parameters, and forwards the parsed user
 * or the error text. It stores nothing itself; a caller keeps the user by calling saveUserInfo,
 * which hands it to UserInfoManager.
 */
package com.quavizo.app.core.vm.user.a;

import com.quavizo.app.core.data.model.user.UserInfoVo;
import com.quavizo.app.i.UserInfoManager;
import com.quavizo.app.network.Api;

/** The user model: reloads the user from the API and stores it. */
public class UserModel {

    public interface UserCallback {
        void onStart();

        void onError(String errorMsg);

        void onSuccess(UserInfoVo.DataBean dataBean);
    }

    public void loadUserInfo(UserCallback callback) {
        callback.onStart();
        Api.post("user/info", null, UserInfoVo.DataBean.class, new Api.Callback<UserInfoVo.DataBean>() {
            public void onSuccess(UserInfoVo.DataBean data) {
                callback.onSuccess(data);
            }

            public void onError(String msg) {
                callback.onError(msg);
            }
        });
    }

    public void saveUserInfo(UserInfoVo.DataBean dataBean) {
        UserInfoManager.getInstance().saveUserInfo(dataBean);
    }
}
