package com.quavizo.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The main pages: headers with their list's first page, further pages (an empty one ends a list),
 * the BT tabs' lists and the coupon centre. Lists name games of game.games by gameid.
 */
class MainApi {

    static final int SIZE = 8;

    static void register(ApiServer s) {
        for (String name : new String[]{"home", "newgame", "bt"}) {
            s.route("main/" + name, r -> {
                JsonObject page = main(s).getAsJsonObject(name), header = new JsonObject();
                header.add("title", page.get("title"));
                header.add("games", games(s, page.getAsJsonArray("games")));
                if (page.has("list")) {
                    header.add("list", ApiServer.page(games(s, page.getAsJsonArray("list")), 1, SIZE));
                }
                return header;
            });
        }
        for (String name : new String[]{"home", "newgame"}) {
            s.route("main/" + name + "/more", r -> ApiServer.page(
                    games(s, main(s).getAsJsonObject(name).getAsJsonArray("list")), r.intParam("page", 1), SIZE));
        }
        s.route("main/bt/blanks", r -> {
            JsonObject bt = main(s).getAsJsonObject("bt"), blanks = new JsonObject();
            blanks.add("blankList1", games(s, bt.getAsJsonArray("blankList1")));
            blanks.add("blankList2", games(s, bt.getAsJsonArray("blankList2")));
            return blanks;
        });
        s.route("main/tickets", r -> ApiServer.page(games(s, main(s).getAsJsonArray("tickets")), r.intParam("page", 1), SIZE));
    }

    private static JsonObject main(ApiServer s) {
        return s.db.getAsJsonObject("main");
    }

    /** The list rows of the games of the given ids, with the count and total of their coupons. */
    private static JsonArray games(ApiServer s, JsonArray ids) {
        JsonArray result = new JsonArray();
        for (JsonElement id : ids) {
            JsonObject game = GameApi.game(s, id.getAsInt()), row = new JsonObject();
            for (String key : new String[]{"gameid", "game_type", "gamename", "gameicon", "intro", "discount"}) {
                row.add(key, game.get(key));
            }
            JsonArray coupons = game.getAsJsonArray("gamecouponlist");
            int amount = 0;
            for (JsonElement coupon : coupons) {
                amount += coupon.getAsJsonObject().get("amount").getAsInt();
            }
            row.addProperty("coupon_count", coupons.size());
            row.addProperty("coupon_amount", amount);
            result.add(row);
        }
        return result;
    }
}
