package com.quavizo.app.network.request;

import com.google.gson.reflect.TypeToken;
import com.quavizo.app.core.vm.main.data.MainPageData;
import com.quavizo.app.network.Api;

import java.util.List;

/**
 * Game list requests.
 */
public class MainPageRequest {

    public interface GameListCallback {
        void onSuccess(List<MainPageData.GameItemData> dataList);

        void onError(String msg);

        void onComplete();
    }

    /** The games whose sub-accounts can be recycled. */
    public void requestGameList(GameListCallback callback) {
        Api.post("recycle/games", Api.params(), new TypeToken<List<MainPageData.GameItemData>>() {
        }.getType(), new Api.Callback<List<MainPageData.GameItemData>>() {
            @Override
            public void onSuccess(List<MainPageData.GameItemData> data) {
                callback.onSuccess(data);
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
