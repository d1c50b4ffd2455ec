/*
 * The answer to a user request: BaseVo's state and message, plus data holding the user's fields.
 * Most fields are private behind getters. Only uid, username and token have setters, while the
 * counters and vip are public fields.
 */
package com.quavizo.app.core.data.model.user;

import com.quavizo.app.core.data.model.BaseVo;

/**
 * The user as the API gives it.
 */
public class UserInfoVo extends BaseVo {

    /**
     * The user, or null when the answer carries none.
     */
    public DataBean data;

    /**
     * UserInfoManager.getUserInfo returns this type. checkUserHasRealName needs both real_name and
     * idcard non-empty on it.
     */
    public static class DataBean {
        private int uid;
        private String username;
        private String token;
        private String user_nickname;
        private String user_icon;
        private int user_level;
        private String real_name;
        private String idcard;
        private String mobile;
        private int integral;
        private float pingtaibi;
        /**
         * Read through isShow rather than a getter named after the field.
         */
        private boolean is_show;
        public int coupon_number;
        public int rebate_apply;
        public int password_empty;
        public int rc_id;
        public VipBean vip;

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getUser_nickname() {
            return user_nickname;
        }

        public String getUser_icon() {
            return user_icon;
        }

        public int getUser_level() {
            return user_level;
        }

        public String getReal_name() {
            return real_name;
        }

        public String getIdcard() {
            return idcard;
        }

        public String getMobile() {
            return mobile;
        }

        public int getIntegral() {
            return integral;
        }

        public float getPingtaibi() {
            return pingtaibi;
        }

        public boolean isShow() {
            return is_show;
        }
    }

    /**
     * Declared beside DataBean rather than inside it, yet used as DataBean.vip.
     */
    public static class VipBean {
        public int status;
        public String endtime;
        public int type;
    }
}
