package com.quavizo.app;

import android.app.Application;

/**
 * The application; f() hands its context to code that has no other.
 */
public class App extends Application {

    private static App instance;

    public static App f() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
