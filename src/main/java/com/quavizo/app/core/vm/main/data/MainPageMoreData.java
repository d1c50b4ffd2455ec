package com.quavizo.app.core.vm.main.data;

/** A game of a main page's list; discount shows in the BT lists. */
public class MainPageMoreData extends MainPageData.GameItemData {
    public String intro;
    public String discount;
}
