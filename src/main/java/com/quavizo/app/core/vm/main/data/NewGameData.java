package com.quavizo.app.core.vm.main.data;

/** The new-games page's data: laid out as the home page's. */
public class NewGameData extends MainPageData {
}
