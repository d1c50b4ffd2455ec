/*
 * Posts the three claim requests through one helper, which hands each parsed reply to
 * ResultCallback.onResult. A failure never reaches the caller: the error message only shows as a
 * toast, so a caller gets no call at all when a claim fails.
 */
package com.quavizo.app.core.vm.game;

import com.quavizo.app.core.data.model.BaseVo;
import com.quavizo.app.core.data.model.game.GetCardInfoVo;
import com.quavizo.app.core.e.ResultCallback;
import com.quavizo.app.core.f.ToastUtil;
import com.quavizo.app.network.Api;

import java.util.Map;

/** Claims: a coupon, a gift code, or an already issued code (淘号). */
public class GameViewModel {

    public void getCoupon(int couponId, ResultCallback<BaseVo> callback) {
        post("game/coupon/get", Api.params("coupon_id", couponId), BaseVo.class, callback);
    }

    public void getCard(int gameid, int cardid, ResultCallback<GetCardInfoVo> callback) {
        post("game/card/get", Api.params("gameid", gameid, "cardid", cardid), GetCardInfoVo.class, callback);
    }

    /**
     * Sends the same parameters as getCard and differs from it only in the path.
     */
    public void taoCard(int gameid, int cardid, ResultCallback<GetCardInfoVo> callback) {
        post("game/card/tao", Api.params("gameid", gameid, "cardid", cardid), GetCardInfoVo.class, callback);
    }

    /**
     * Class<T> ties the parse type to the callback's type, so every caller's reply type matches
     * its callback.
     */
    private static <T> void post(String path, Map<String, Object> params, Class<T> type, ResultCallback<T> callback) {
        Api.post(path, params, type, new Api.Callback<T>() {
            @Override
            public void onSuccess(T data) {
                callback.onResult(data);
            }

            @Override
            public void onError(String msg) {
                ToastUtil.show(msg);
            }
        });
    }
}
