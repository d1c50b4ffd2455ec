/*
 * Returns a file-scheme Uri for the file; the context and uri arguments are ignored.
 */
package com.quavizo.app.utils.i;

import android.content.Context;
import android.net.Uri;

import java.io.File;

/** Uris of files. */
public class UriUtils {
    public static Uri getUri(Context context, Uri uri, File file) {
        return Uri.fromFile(file);
    }
}
