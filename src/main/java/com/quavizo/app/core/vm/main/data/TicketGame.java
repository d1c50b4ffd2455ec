package com.quavizo.app.core.vm.main.data;

/** A game of the coupon centre with its coupons' count and total. */
public class TicketGame extends MainPageData.GameItemData {
    public int coupon_count;
    public int coupon_amount;
}
