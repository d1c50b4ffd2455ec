package com.quavizo.app.core.data.model.user;

/** An order to pay outside the app (Alipay or WeChat). */
public class PayInfoVo {

    public static class DataBean {
        private String version;
        private String pay_str;
        private String out_trade_no;

        public String getVersion() {
            return version;
        }

        public String getPay_str() {
            return pay_str;
        }

        public String getOut_trade_no() {
            return out_trade_no;
        }
    }
}
