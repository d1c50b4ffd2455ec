package com.quavizo.app.e;

/** Keys of page state events. */
public class StateEventKeys {
    public static final String A = "game_detail_sub";
}
