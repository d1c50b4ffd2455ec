package com.quavizo.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

/**
 * The server table: the openings of one type (1 today, 2 coming, 3 opened).
 */
class ServerApi {

    static void register(ApiServer s) {
        s.route("server/list", r -> {
            JsonArray result = new JsonArray();
            for (JsonElement element : s.db.getAsJsonObject("server").getAsJsonArray("list")) {
                if (element.getAsJsonObject().get("type").getAsInt() == r.intParam("type", 1)) {
                    result.add(element);
                }
            }
            return result;
        });
    }
}
