/*
 * Sends the two wallpaper requests through Api.post and forwards each answer to the caller's
 * callback. Each method calls onStart first, synchronously on the caller's thread, then returns
 * the request's Disposable so the caller can dispose of it.
 */
package com.quavizo.app.c.a;

import com.google.gson.reflect.TypeToken;
import com.quavizo.app.aprajna.data.wall.PicData;
import com.quavizo.app.aprajna.data.wall.WallMainPage;
import com.quavizo.app.network.Api;

import java.util.List;

import io.reactivex.disposables.Disposable;

/** The wallpaper requests: the home and the paged pictures. */
public class WallPresenter {

    public interface HomeCallback {
        void onStart();

        void onError(String msg);

        void onSuccess(WallMainPage data);
    }

    public interface PicsCallback {
        void onSuccess(List<PicData> list);

        void onError(String msg);

        void onStart();
    }

    public Disposable getHome(HomeCallback callback) {
        callback.onStart();
        // The home answer is parsed straight into WallMainPage; its error message is passed on
        // unchanged.
        return Api.post("wall/home", Api.params(), WallMainPage.class, new Api.Callback<WallMainPage>() {
            @Override
            public void onSuccess(WallMainPage data) {
                callback.onSuccess(data);
            }

            @Override
            public void onError(String msg) {
                callback.onError(msg);
            }
        });
    }

    public Disposable getPics(int page, PicsCallback callback) {
        callback.onStart();
        // An anonymous TypeToken subclass keeps the generic List<PicData> type at runtime so the
        // answer can be parsed as a list. The page number is sent under the key page.
        return Api.post("wall/pics", Api.params("page", page), new TypeToken<List<PicData>>() {
        }.getType(), new Api.Callback<List<PicData>>() {
            @Override
            public void onSuccess(List<PicData> data) {
                callback.onSuccess(data);
            }

            @Override
            public void onError(String msg) {
                callback.onError(msg);
            }
        });
    }
}
