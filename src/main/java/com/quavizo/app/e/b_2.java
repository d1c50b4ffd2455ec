package com.quavizo.app.e;

/** Keys of page state events. */
public class b_2 {
    public static final String A = "game_detail_sub";
}
