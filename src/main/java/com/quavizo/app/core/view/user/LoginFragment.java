/*
 * Builds the sign-in screen, checks the two fields and posts them to user/login through Api. On
 * success, the returned user goes to UserInfoManager and the page closes itself with pop(). On
 * error, only a toast with the server's message appears. The loading indicator opened before the
 * request is closed first in both outcomes, so it never outlives the request.
 */
package com.quavizo.app.core.view.user;

import android.os.Bundle;
import android.widget.EditText;

import com.jywsy.jiaoyiwan.R;
import com.quavizo.app.base.BaseFragment;
import com.quavizo.app.core.data.model.user.UserInfoVo;
import com.quavizo.app.core.f.ToastUtil;
import com.quavizo.app.core.g.b.EventMessage;
import com.quavizo.app.i.UserInfoManager;
import com.quavizo.app.network.Api;
import com.quavizo.app.utils.l.RxBus;

import org.greenrobot.eventbus.EventBus;

/**
 * Sign-in with account and password; the user is stored and open pages are told (LOGIN_EVENT,
 * and UPDATE_USER for the pages that rebuild on it).
 */
public class LoginFragment extends BaseFragment {

    @Override
    public void initView(Bundle state) {
        super.initView(state);
        initActionBackBarAndTitle("登录");
        showSuccess();
        EditText account = (EditText) findViewById(R.id.et_account);
        EditText password = (EditText) findViewById(R.id.et_password);
        // The fields are read when the button is tapped, so each click sends the current text. The
        // account is trimmed, but the password is sent exactly as typed, spaces included.
        findViewById(R.id.btn_login).setOnClickListener(v -> login(account.getText().toString().trim(), password.getText().toString()));
    }

    private void login(String account, String password) {
        // The account was trimmed before this check, so an account of only spaces counts as empty
        // and no request is sent.
        if (account.isEmpty() || password.isEmpty()) {
            ToastUtil.show("请输入账号和密码");
            return;
        }
        loading("登录中..");
        Api.post("user/login", Api.params("username", account, "password", password), UserInfoVo.DataBean.class,
                new Api.Callback<UserInfoVo.DataBean>() {
                    @Override
                    public void onSuccess(UserInfoVo.DataBean user) {
                        loadingComplete();
                        UserInfoManager.getInstance().saveUserInfo(user);
                        ToastUtil.show("登录成功");
                        // The order is: store the user, show the toast, post LOGIN_EVENT carrying
                        // the user on EventBus, post UPDATE_USER with payload 0 on RxBus, then
                        // pop() this page.
                        EventBus.getDefault().post(new EventMessage<>(UserInfoManager.LOGIN_EVENT, user));
                        RxBus.getDefault().post("UPDATE_USER", 0);
                        pop();
                    }

                    @Override
                    public void onError(String msg) {
                        loadingComplete();
                        ToastUtil.show(msg);
                    }
                });
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_login;
    }

    @Override
    public int getContentResId() {
        return R.id.ll_content_layout;
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }
}
