package com.quavizo.stub;

class SubApi {

    static void register(ApiServer s) {
    }
}
