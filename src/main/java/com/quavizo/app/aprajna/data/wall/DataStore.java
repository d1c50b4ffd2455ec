/*
 * Holds pictures in a process-wide map keyed by their URL. putPic returns that key, and getPic
 * gives null for an unknown key.
 */
package com.quavizo.app.aprajna.data.wall;

import java.util.HashMap;
import java.util.Map;

/** Pictures handed between pages by key. */
public class DataStore {
    private static final Map<String, PicData> PICS = new HashMap<>();

    public static String putPic(PicData pic) {
        PICS.put(pic.pic, pic);
        return pic.pic;
    }

    public static PicData getPic(String key) {
        return PICS.get(key);
    }
}
