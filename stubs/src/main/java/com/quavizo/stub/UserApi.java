package com.quavizo.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Sign-in and the user's info.
 */
class UserApi {

    static void register(ApiServer s) {
        s.route("user/login", r -> {
            for (JsonElement element : s.db.getAsJsonArray("users")) {
                JsonObject user = element.getAsJsonObject();
                if (user.get("username").getAsString().equals(r.param("username"))) {
                    if (!user.get("password").getAsString().equals(r.param("password"))) {
                        throw new ApiServer.Refused("密码错误");
                    }
                    user.addProperty("token", ApiServer.newToken());
                    return publicView(user);
                }
            }
            throw new ApiServer.Refused("账号不存在");
        });
        s.route("user/info", r -> publicView(r.requireUser()));
        s.route("message/list", r -> messages(s, r.requireUser()));
        s.route("message/read", r -> {
            int type = r.intParam("type", 0);
            for (JsonElement item : messages(s, r.requireUser())) {
                if (item.getAsJsonObject().get("type").getAsInt() == type) {
                    item.getAsJsonObject().addProperty("count", 0);
                }
            }
            return null;
        });
    }

    /** The user's message kinds with their unread counts. */
    static JsonArray messages(ApiServer s, JsonObject user) {
        JsonObject all = s.db.getAsJsonObject("messages");
        String uid = user.get("uid").getAsString();
        if (!all.has(uid)) {
            all.add(uid, new JsonArray());
        }
        return all.getAsJsonArray(uid);
    }

    /** The user without the password; is_show tells whether the user's VIP is on. */
    static JsonObject publicView(JsonObject user) {
        JsonObject copy = user.deepCopy();
        copy.remove("password");
        copy.addProperty("is_show", user.getAsJsonObject("vip").get("status").getAsInt() == 1);
        return copy;
    }
}
