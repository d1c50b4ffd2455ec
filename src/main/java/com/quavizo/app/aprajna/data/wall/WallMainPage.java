package com.quavizo.app.aprajna.data.wall;

import java.util.List;

/** The wallpaper home: its tags, each a section with its first pictures. */
public class WallMainPage {
    public List<Tag> lx_list;

    public static class Tag {
        public String title;
        public List<PicData> list;
    }
}
