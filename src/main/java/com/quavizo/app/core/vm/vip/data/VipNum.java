package com.quavizo.app.core.vm.vip.data;

import com.quavizo.app.core.vm.main.data.MainPageData;

import java.util.List;

/** The VIP landing data: buyer count, whether the user has bought, the cards, the new-user gift games. */
public class VipNum {
    public int num;
    public int has_buy;
    public List<VipData> list;
    public List<MainPageData.GameItemData> games;
}
