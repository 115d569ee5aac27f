/*
 * Lazily creates a single shared BitmapUtils that caches into the app's cache directory; later
 * calls ignore the context passed in.
 */
package com.quavinia.live.util;

import android.content.Context;

import com.lidroid.xutils.BitmapUtils;

public class BitmapHelp {

    private BitmapHelp() {

    }

    private static BitmapUtils bitmapUtils;

    public static BitmapUtils getBitmapUtils(Context appContext) {
        if (bitmapUtils == null) {
            String cachePath = appContext.getCacheDir().getPath();
            bitmapUtils = new BitmapUtils(appContext, cachePath);
        }
        return bitmapUtils;
    }
}
