/*
 * A plain data holder with public fields and no logic. Only the nested Item carries data; the
 * outer class has no fields.
 */
package com.quavizo.app.core.vm.game.data;

/** Gift packages (times in seconds). */
public class GameCardPack {

    public static class Item {
        public int gameid;
        public int cardid;
        public String cardname;
        public String cardcontent;
        public String cardusage;
        public int card_type;
        public int need_jifen;
        public long need_pay_begin;
        public long need_pay_end;
        public String label;
        public String libaokucun;
        public String youxiaoqi;
        public int cardkucun;
    }
}
