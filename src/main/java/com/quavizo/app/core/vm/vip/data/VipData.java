package com.quavizo.app.core.vm.vip.data;

/** A VIP card on sale: total is the price, daynum + more its days, shengqian what it saves. */
public class VipData {
    public String vid;
    public String title;
    public String total;
    public String shengqian;
    public String more;
    public String daynum;
}
