package com.quavizo.stub;

class RecycleApi {

    static void register(ApiServer s) {
    }
}
