package com.quavizo.stub;

class VipApi {

    static void register(ApiServer s) {
    }
}
