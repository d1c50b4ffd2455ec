package com.quavizo.app.core.vm.main.data;

import java.util.List;

/**
 * The home page's data: the header's title and games, and the list's first page.
 */
public class MainPageData {

    public String title;
    public List<GameItemData> games;
    public List<MainPageMoreData> list;

    public static class GameItemData {
        public int gameid;
        public int game_type;
        public String gamename;
        public String gameicon;
    }
}
