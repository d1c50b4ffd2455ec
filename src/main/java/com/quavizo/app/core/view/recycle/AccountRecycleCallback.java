package com.quavizo.app.core.view.recycle;

/**
 * Recycling one sub-account: answered as recycling by game is.
 */
class AccountRecycleCallback extends GameRecycleCallback {

    AccountRecycleCallback(NewRecycleMainFragment page) {
        super(page);
    }
}
