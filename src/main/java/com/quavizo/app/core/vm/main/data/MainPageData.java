package com.quavizo.app.core.vm.main.data;

/**
 * The home page's data.
 */
public class MainPageData {

    public static class GameItemData {
        public int gameid;
        public int game_type;
        public String gamename;
        public String gameicon;
    }
}
