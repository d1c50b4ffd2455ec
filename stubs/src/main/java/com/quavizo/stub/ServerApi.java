package com.quavizo.stub;

class ServerApi {

    static void register(ApiServer s) {
    }
}
