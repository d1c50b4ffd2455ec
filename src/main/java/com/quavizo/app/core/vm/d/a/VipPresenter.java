/*
 * Wraps three VIP endpoints of Api and forwards each result unchanged to the page's callback. The
 * info and list requests post null parameters. Only pay calls onStart, before its request, and it
 * sends the chosen item's vid together with the payment type. The list reply is parsed as a
 * generic List<VipData> through a TypeToken.
 */
package com.quavizo.app.core.vm.d.a;

import com.google.gson.reflect.TypeToken;
import com.quavizo.app.core.data.model.user.PayInfoVo;
import com.quavizo.app.core.vm.vip.data.VipData;
import com.quavizo.app.core.vm.vip.data.VipNum;
import com.quavizo.app.network.Api;

import java.util.List;

/** The VIP presenter: the landing data, the items and paying for one. */
public class VipPresenter {

    public interface InfoCallback {
        void onSuccess(VipNum data);

        void onError(String msg);
    }

    public interface ListCallback {
        void onSuccess(List<VipData> data);

        void onError(String msg);
    }

    public interface PayCallback {
        void onStart();

        void onError(String msg);

        /** The order to pay outside, or null when the balance paid. */
        void onSuccess(PayInfoVo.DataBean payInfo);
    }

    public void getVipInfo(InfoCallback callback) {
        Api.post("vip/info", null, VipNum.class, new Api.Callback<VipNum>() {
            public void onSuccess(VipNum data) {
                callback.onSuccess(data);
            }

            public void onError(String msg) {
                callback.onError(msg);
            }
        });
    }

    public void getVipList(ListCallback callback) {
        Api.post("vip/list", null, new TypeToken<List<VipData>>() {}.getType(), new Api.Callback<List<VipData>>() {
            public void onSuccess(List<VipData> data) {
                callback.onSuccess(data);
            }

            public void onError(String msg) {
                callback.onError(msg);
            }
        });
    }

    /**
     * item must not be null, because its vid is read to build the parameters. type is passed
     * through unchanged; callers decide its values.
     */
    public void pay(VipData item, int type, PayCallback callback) {
        callback.onStart();
        Api.post("vip/pay", Api.params("vid", item.vid, "type", type), PayInfoVo.DataBean.class,
                new Api.Callback<PayInfoVo.DataBean>() {
                    public void onSuccess(PayInfoVo.DataBean data) {
                        callback.onSuccess(data);
                    }

                    public void onError(String msg) {
                        callback.onError(msg);
                    }
                });
    }
}
