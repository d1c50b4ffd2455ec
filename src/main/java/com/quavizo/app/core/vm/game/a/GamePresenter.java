/*
 * Both loads follow one shape: onStart, then Api.post, then the parsed reply or the error text
 * forwarded unchanged. getActivities adds no request of its own. It reuses getGameInfo, so
 * activities arrive in the same NewAgeGameData reply from game/info.
 */
package com.quavizo.app.core.vm.game.a;

import com.quavizo.app.core.data.model.game.NewAgeGameData;
import com.quavizo.app.core.vm.game.data.GameTicket;
import com.quavizo.app.network.Api;

/** The game's requests: onStart() is called as each starts. */
public class GamePresenter {

    public interface GameCallback {
        void onStart();

        void onSuccess(NewAgeGameData data);

        void onError(String msg);
    }

    public interface TicketCallback {
        void onStart();

        void onSuccess(GameTicket ticket);

        void onError(String msg);
    }

    /** The game's activities, which come with the game. */
    public void getActivities(int gameId, GameCallback callback) {
        // onStart is called once, through getGameInfo. There is no separate path or parameter for
        // activities.
        getGameInfo(gameId, callback);
    }

    public void getGameInfo(int gameId, GameCallback callback) {
        callback.onStart();
        Api.post("game/info", Api.params("gameid", gameId), NewAgeGameData.class, new Api.Callback<NewAgeGameData>() {
            @Override
            public void onSuccess(NewAgeGameData data) {
                callback.onSuccess(data);
            }

            @Override
            public void onError(String msg) {
                callback.onError(msg);
            }
        });
    }

    /** The game's coupons and the market coupons. */
    public void getTickets(int gameId, TicketCallback callback) {
        callback.onStart();
        // The reply is parsed as a single GameTicket that holds both coupon lists.
        Api.post("game/coupon", Api.params("gameid", gameId), GameTicket.class, new Api.Callback<GameTicket>() {
            @Override
            public void onSuccess(GameTicket data) {
                callback.onSuccess(data);
            }

            @Override
            public void onError(String msg) {
                callback.onError(msg);
            }
        });
    }
}
