package com.quavizo.app.aprajna.data.wall;

/** One wallpaper: its picture URL, download count and watch count. */
public class PicData {
    public String pic;
    public int xiazai;
    public int guanzhu;
}
