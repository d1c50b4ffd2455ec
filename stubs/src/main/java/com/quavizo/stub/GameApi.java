package com.quavizo.stub;

class GameApi {

    static void register(ApiServer s) {
    }
}
