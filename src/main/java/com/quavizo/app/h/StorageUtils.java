package com.quavizo.app.h;

import com.quavizo.app.App;

import java.io.File;

/** The app's storage folder. */
public class StorageUtils {
    public static File getAppDir() {
        return App.getInstance().getExternalFilesDir(null);
    }
}
