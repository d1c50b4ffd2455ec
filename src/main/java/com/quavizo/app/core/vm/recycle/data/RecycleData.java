package com.quavizo.app.core.vm.recycle.data;

import android.text.TextUtils;

/**
 * One sub-account (xh) of the user in a game, recyclable or recycled.
 */
public class RecycleData {
    public int gameid;
    public String gamename;
    public String gameicon;
    public String xh_username;
    public String xh_showname;
    public String rmb_total;
    public String recycle_point;
    public String coupontotal;
    public int online;
    public String ticket_data;

    /** Recycled for coupons (ticket_data) instead of points. */
    public boolean isTicket() {
        return !TextUtils.isEmpty(ticket_data);
    }
}
