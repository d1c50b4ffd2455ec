package com.quavizo.app.l.o;

import android.util.Log;

/**
 * Analytics: every event goes to the log (the stats service is not part of the app).
 */
public class EventTracker {

    private static final String TAG = "EventTracker";
    private static final EventTracker INSTANCE = new EventTracker();

    public enum EventType {
        E, F, G, H, I, J, K, L, M, N, O, TAB_ONE, TAB_TWO
    }

    public static EventTracker getInstance() {
        return INSTANCE;
    }

    /**
     * A page's event.
     */
    public void track(int page, int event) {
        Log.i(TAG, "page " + page + " event " + event);
    }

    public static void track(EventType type) {
        Log.i(TAG, "event " + type);
    }

    /**
     * An order placed.
     */
    public static void trackOrder(String orderNo, int price, String payType) {
        Log.i(TAG, "order " + orderNo + " price " + price + " pay " + payType);
    }
}
