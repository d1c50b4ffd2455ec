package com.quavizo.app.core.vm.game.data;

import java.util.List;

/** A game's coupons and the market coupons. */
public class GameTicket {
    public List<Item> gamecouponlist;
    public List<Item> marketcouponlist;

    public static class Item {
        public int coupon_id;
        public String coupon_name;
        public String amount;
        public int stock;
    }
}
