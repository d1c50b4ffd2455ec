package com.quavizo.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Reservable games: 12 a page with the user's status (0 open, 1 reserved, 10 online), the
 * per-user reserve/cancel toggle moving reserveCount, and the game as the game pages read it.
 */
class SubApi {

    static void register(ApiServer s) {
        s.route("sub/list", r -> {
            JsonArray rows = new JsonArray();
            for (JsonElement game : ApiServer.page(s.db.getAsJsonObject("sub").getAsJsonArray("games"), r.intParam("page", 1), 12)) {
                rows.add(view(game.getAsJsonObject(), r.user()));
            }
            JsonObject data = new JsonObject();
            data.add("list", rows);
            return data;
        });
        s.route("sub/toggle", r -> {
            JsonElement uid = r.requireUser().get("uid");
            JsonObject game = find(s, r);
            if (game == null) {
                throw new ApiServer.Refused("游戏不存在");
            }
            JsonArray users = game.getAsJsonArray("users");
            boolean cancel = users.remove(uid);
            if (!cancel) {
                users.add(uid);
            }
            game.addProperty("reserveCount", game.get("reserveCount").getAsInt() + (cancel ? -1 : 1));
            JsonObject data = new JsonObject();
            data.addProperty("op", cancel ? "cancel" : "reserve");
            return data;
        });
    }

    /** The reservable game asked for, as game/info gives a game, or null. */
    static JsonObject info(ApiServer s, ApiServer.Request r) {
        JsonObject game = find(s, r);
        if (game == null) {
            return null;
        }
        game = view(game, r.user());
        game.add("gameName", game.get("name"));
        game.addProperty("reserveStatus", game.get("status").getAsInt() == 1 ? 1 : 0);
        game.add("activities", new JsonArray());
        game.add("cardlist", new JsonArray());
        return game;
    }

    private static JsonObject find(ApiServer s, ApiServer.Request r) {
        for (JsonElement game : s.db.getAsJsonObject("sub").getAsJsonArray("games")) {
            if (game.getAsJsonObject().get("gameid").getAsInt() == r.intParam("gameid", 0)) {
                return game.getAsJsonObject();
            }
        }
        return null;
    }

    /** The game with the user's status, without who reserved it. */
    private static JsonObject view(JsonObject game, JsonObject user) {
        JsonObject row = game.deepCopy();
        row.remove("users");
        if (user != null && row.get("status").getAsInt() != 10 && game.getAsJsonArray("users").contains(user.get("uid"))) {
            row.addProperty("status", 1);
        }
        return row;
    }
}
