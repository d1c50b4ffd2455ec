package com.quavizo.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Sub-account recycling: each user's sub-accounts, recycling them into the user's records for
 * points, the paged records, ransom back for the points, and the games that can be recycled.
 */
class RecycleApi {

    static void register(ApiServer s) {
        JsonObject db = s.db.getAsJsonObject("recycle");
        s.route("recycle/list", r -> mine(db.getAsJsonArray("accounts"), r.requireUser()));
        s.route("recycle/records", r -> ApiServer.page(mine(db.getAsJsonArray("records"), r.requireUser()),
                r.intParam("page", 1), 10));
        s.route("recycle/game", r -> move(db, r.requireUser(), "accounts", "gameid", r.param("gameid"), null));
        s.route("recycle/account", r -> move(db, r.requireUser(), "accounts", "xh_username", r.param("xh_username"),
                r.param("reason")));
        s.route("recycle/ransom", r -> move(db, r.requireUser(), "records", "xh_username", r.param("xh_username"), null));
        s.route("recycle/games", r -> db.getAsJsonArray("games"));
    }

    private static JsonArray mine(JsonArray all, JsonObject user) {
        JsonArray result = new JsonArray();
        for (JsonElement element : all) {
            if (element.getAsJsonObject().get("uid").equals(user.get("uid"))) {
                result.add(element);
            }
        }
        return result;
    }

    /** Moves the user's matching entries between accounts and records; returns the user's points after. */
    private static int move(JsonObject db, JsonObject user, String from, String key, String value, String reason) {
        boolean recycling = from.equals("accounts");
        JsonArray source = db.getAsJsonArray(from);
        JsonArray target = db.getAsJsonArray(recycling ? "records" : "accounts");
        JsonArray matches = new JsonArray();
        int points = 0;
        for (JsonElement element : mine(source, user)) {
            if (element.getAsJsonObject().get(key).getAsString().equals(value)) {
                matches.add(element);
                points += element.getAsJsonObject().get("recycle_point").getAsInt();
            }
        }
        if (matches.size() == 0) {
            throw new ApiServer.Refused("小号不存在");
        }
        int integral = user.get("integral").getAsInt() + (recycling ? points : -points);
        if (integral < 0) {
            throw new ApiServer.Refused("积分不足，无法赎回");
        }
        for (JsonElement element : matches) {
            source.remove(element);
            target.add(element);
            if (reason != null) {
                element.getAsJsonObject().addProperty("reason", reason);
            }
        }
        user.addProperty("integral", integral);
        return integral;
    }
}
