package com.quavizo.app;

import android.app.Application;

import com.quavizo.app.core.pay.BaseWxPayReceiver;

import org.greenrobot.eventbus.EventBus;

/**
 * The application; getInstance() hands its context to code that has no other.
 */
public class App extends Application {

    private static App instance;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        EventBus.getDefault().register(new BaseWxPayReceiver());
    }
}
