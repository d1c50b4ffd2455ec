package com.quavizo.stub;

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
    }

    /** The user without the password. */
    static JsonObject publicView(JsonObject user) {
        JsonObject copy = user.deepCopy();
        copy.remove("password");
        return copy;
    }
}
