/*
 * Every load goes through the private post helper. It parses the reply into the given Type, hands
 * it to a Success lambda, then calls onFinish; on error it calls onError, then onFinish. All the
 * typed callbacks extend Callback, so the helper can report errors and finishing for any of them,
 * while each lambda picks the matching onSuccess. The two header loads split one reply into the
 * header object and its embedded first-page list.
 */
package com.quavizo.app.core.vm.main.d;

import com.google.gson.reflect.TypeToken;
import com.quavizo.app.core.vm.main.data.BtGamePage;
import com.quavizo.app.core.vm.main.data.MainPageData;
import com.quavizo.app.core.vm.main.data.MainPageMoreData;
import com.quavizo.app.core.vm.main.data.NewGameData;
import com.quavizo.app.core.vm.main.data.TicketGame;
import com.quavizo.app.network.Api;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

/**
 * Loads the main pages' data: headers with their lists' first page, further pages, the BT tabs'
 * lists and the coupon centre's pages.
 */
public class MainPresenter {

    public interface Callback {
        void onError(String msg);

        void onFinish();
    }

    public interface MainPageCallback extends Callback {
        void onSuccess(MainPageData mainPageData, List<MainPageMoreData> data);
    }

    public interface NewGameCallback extends Callback {
        void onSuccess(NewGameData newGameData, List<MainPageMoreData> data);
    }

    public interface BtGameCallback extends Callback {
        void onSuccess(BtGamePage btGamePage);
    }

    public interface MoreDataCallback extends Callback {
        void onSuccess(List<MainPageMoreData> data);
    }

    public interface TicketCallback extends Callback {
        void onSuccess(List<TicketGame> data);
    }

    /**
     * Lets each public method adapt a parsed reply to the shape of its own callback's onSuccess.
     */
    private interface Success<T> {
        void on(T data);
    }

    /**
     * Built once and shared by both "more" loads, because a generic list type cannot be written as
     * a Class literal.
     */
    private static final Type MORE = new TypeToken<List<MainPageMoreData>>() {
    }.getType();

    public void loadMainPageData(MainPageCallback callback) {
        // The explicit <MainPageData> is needed because the implicitly typed lambda cannot fix T
        // by itself. The header and d.list are delivered together; for example, a reply whose list
        // holds 10 games yields the header plus those 10 as the first page.
        this.<MainPageData>post("main/home", Api.params(), MainPageData.class, callback, d -> callback.onSuccess(d, d.list));
    }

    public void loadMoreMainPage(int page, MoreDataCallback callback) {
        post("main/home/more", Api.params("page", page), MORE, callback, callback::onSuccess);
    }

    public void loadNewGameData(NewGameCallback callback) {
        this.<NewGameData>post("main/newgame", Api.params(), NewGameData.class, callback, d -> callback.onSuccess(d, d.list));
    }

    public void loadMoreNewGames(int page, MoreDataCallback callback) {
        post("main/newgame/more", Api.params("page", page), MORE, callback, callback::onSuccess);
    }

    public void loadSpecData(BtGameCallback callback) {
        // Both BT loads parse the same BtGamePage type and differ only in the path.
        post("main/bt", Api.params(), BtGamePage.class, callback, callback::onSuccess);
    }

    public void loadSpecBlanks(BtGameCallback callback) {
        post("main/bt/blanks", Api.params(), BtGamePage.class, callback, callback::onSuccess);
    }

    public void loadTicketList(int page, TicketCallback callback) {
        post("main/tickets", Api.params("page", page), new TypeToken<List<TicketGame>>() {
        }.getType(), callback, callback::onSuccess);
    }

    /**
     * Nothing ties type to T, so the caller must pass a Type that parses into what success
     * expects. A mismatch shows up only when success uses the data.
     */
    private <T> void post(String path, Map<String, Object> params, Type type, Callback callback, Success<T> success) {
        Api.post(path, params, type, new Api.Callback<T>() {
            @Override
            public void onSuccess(T data) {
                success.on(data);
                // onFinish comes after the data is delivered, so a page receives its new data
                // before it ends its loading state.
                callback.onFinish();
            }

            @Override
            public void onError(String msg) {
                callback.onError(msg);
                callback.onFinish();
            }
        });
    }
}
