package com.quavizo.app.core.vm.main.data;

import java.util.List;

/** The BT page's header, and its two tabs' lists (loaded apart). */
public class BtGamePage extends MainPageData {
    public List<MainPageMoreData> blankList1;
    public List<MainPageMoreData> blankList2;
}
