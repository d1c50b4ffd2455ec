package com.quavizo.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

/**
 * Games, one set for every list and game page: the game with its activities and gift packages,
 * its coupons and their claims (once a user, stock going down), gift codes (stock going down) and
 * 淘号 (an already issued code). A game without a description shows its intro.
 */
class GameApi {

    static void register(ApiServer s) {
        for (JsonElement element : s.db.getAsJsonObject("game").getAsJsonArray("games")) {
            JsonObject game = element.getAsJsonObject();
            for (String list : new String[]{"activities", "gamecouponlist", "marketcouponlist", "cardlist"}) {
                if (!game.has(list)) {
                    game.add(list, new JsonArray());
                }
            }
            if (!game.has("description")) {
                game.add("description", game.get("intro"));
            }
        }
        s.route("game/info", r -> {
            JsonObject sub = SubApi.info(s, r);
            if (sub != null) {
                return sub;
            }
            JsonObject game = game(s, r).deepCopy();
            game.add("gameName", game.get("gamename"));
            for (JsonElement card : game.getAsJsonArray("cardlist")) {
                JsonObject c = card.getAsJsonObject();
                c.addProperty("libaokucun", c.get("cardkucun").getAsInt() * 100 / c.get("total").getAsInt() + "%");
                c.remove("codes");
            }
            return game;
        });
        s.route("game/coupon", r -> game(s, r));
        s.route("game/coupon/get", r -> {
            int uid = r.requireUser().get("uid").getAsInt();
            for (JsonElement game : s.db.getAsJsonObject("game").getAsJsonArray("games")) {
                for (JsonElement element : game.getAsJsonObject().getAsJsonArray("gamecouponlist")) {
                    JsonObject coupon = element.getAsJsonObject();
                    if (coupon.get("coupon_id").getAsInt() == r.intParam("coupon_id", 0)) {
                        JsonArray claimed = coupon.getAsJsonArray("claimed");
                        if (claimed.contains(new JsonPrimitive(uid))) {
                            throw new ApiServer.Refused("您已领取过该代金券");
                        }
                        if (coupon.get("stock").getAsInt() <= 0) {
                            throw new ApiServer.Refused("代金券已领完");
                        }
                        coupon.addProperty("stock", coupon.get("stock").getAsInt() - 1);
                        claimed.add(uid);
                        return null;
                    }
                }
            }
            throw new ApiServer.Refused("代金券不存在");
        });
        s.route("game/card/get", r -> {
            r.requireUser();
            JsonObject card = card(s, r);
            int stock = card.get("cardkucun").getAsInt();
            if (stock <= 0) {
                throw new ApiServer.Refused("礼包已领完");
            }
            JsonArray codes = card.getAsJsonArray("codes");
            String code = "GIFT" + card.get("cardid").getAsInt() + "-" + (codes.size() + 1);
            codes.add(code);
            card.addProperty("cardkucun", stock - 1);
            return cardCode(code);
        });
        s.route("game/card/tao", r -> {
            r.requireUser();
            JsonArray codes = card(s, r).getAsJsonArray("codes");
            if (codes.size() == 0) {
                throw new ApiServer.Refused("暂无可淘的号");
            }
            return cardCode(codes.get((int) (Math.random() * codes.size())).getAsString());
        });
    }

    static JsonObject game(ApiServer s, ApiServer.Request r) {
        return game(s, r.intParam("gameid", 0));
    }

    static JsonObject game(ApiServer s, int gameid) {
        for (JsonElement game : s.db.getAsJsonObject("game").getAsJsonArray("games")) {
            if (game.getAsJsonObject().get("gameid").getAsInt() == gameid) {
                return game.getAsJsonObject();
            }
        }
        throw new ApiServer.Refused("游戏不存在");
    }

    private static JsonObject card(ApiServer s, ApiServer.Request r) {
        for (JsonElement card : game(s, r).getAsJsonArray("cardlist")) {
            if (card.getAsJsonObject().get("cardid").getAsInt() == r.intParam("cardid", 0)) {
                return card.getAsJsonObject();
            }
        }
        throw new ApiServer.Refused("礼包不存在");
    }

    private static JsonObject cardCode(String code) {
        JsonObject data = new JsonObject();
        data.addProperty("card", code);
        return data;
    }
}
