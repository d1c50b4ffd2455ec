package com.quavizo.stub;

class WallApi {

    static void register(ApiServer s) {
    }
}
