package cn.jzvd;

/** Stand-in for the JiaoZi video player (cn.jzvd, not served here): only the calls the app makes; no video plays. */
public class Jzvd {

    /** Releases every playing video: there are none. */
    public static void I() {
    }

    public static void setJzUserAction(Object action) {
    }
}
