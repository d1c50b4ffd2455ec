/*
 * Wraps the sub-account recycling endpoints of Api. Both list loads go through list(), which
 * parses the reply as List<RecycleData> and calls onComplete after either onSuccess or onError.
 * The three actions each post their parameters and pass Api's callback straight through, with the
 * reply parsed as a plain Object.
 */
package com.quavizo.app.core.vm.b.a;

import com.google.gson.reflect.TypeToken;
import com.quavizo.app.core.vm.recycle.data.RecycleData;
import com.quavizo.app.network.Api;

import java.util.List;
import java.util.Map;

/**
 * Sub-account recycling requests.
 */
public class RecyclePresenter {

    public interface RecycleCallback {
        void onSuccess(List<RecycleData> dataList);

        void onError(String msg);

        void onComplete();
    }

    public void loadRecycleList(RecycleCallback callback) {
        list("recycle/list", Api.params(), callback);
    }

    public void loadRecordList(int page, RecycleCallback callback) {
        list("recycle/records", Api.params("page", page), callback);
    }

    public void recycleGame(int gameid, Api.Callback<Object> callback) {
        Api.post("recycle/game", Api.params("gameid", gameid), Object.class, callback);
    }

    public void recycleAccount(String xh_username, String reason, Api.Callback<Object> callback) {
        Api.post("recycle/account", Api.params("xh_username", xh_username, "reason", reason), Object.class, callback);
    }

    public void ransom(String xh_username, Api.Callback<Object> callback) {
        Api.post("recycle/ransom", Api.params("xh_username", xh_username), Object.class, callback);
    }

    private void list(String path, Map<String, Object> params, RecycleCallback callback) {
        // A TypeToken captures the generic List<RecycleData> type, which a Class literal cannot
        // express.
        Api.post(path, params, new TypeToken<List<RecycleData>>() {
        }.getType(), new Api.Callback<List<RecycleData>>() {
            @Override
            public void onSuccess(List<RecycleData> data) {
                callback.onSuccess(data);
                // onComplete follows either result, so a caller can end its loading state in one
                // place whatever the outcome.
                callback.onComplete();
            }

            @Override
            public void onError(String msg) {
                callback.onError(msg);
                callback.onComplete();
            }
        });
    }
}
