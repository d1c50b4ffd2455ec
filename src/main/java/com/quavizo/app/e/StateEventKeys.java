package com.quavizo.app.e;

/** Keys of page state events. */
public class StateEventKeys {
    public static final String GAME_DETAIL_SUB = "game_detail_sub";
}
