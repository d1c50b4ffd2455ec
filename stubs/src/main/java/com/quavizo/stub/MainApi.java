package com.quavizo.stub;

class MainApi {

    static void register(ApiServer s) {
    }
}
