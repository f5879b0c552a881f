/*
 * Computes the screen size once and caches it statically; later calls return that value whatever
 * context they pass.
 */
package app.scan.camera;

import android.content.Context;

import app.ads.store.ScreenMetrics;

import app.scan.Resolution;

/**
 * 屏幕尺寸
 */
public class ScreenResolution {
    public static Resolution cachedSize;

    public static Resolution getScreenResolution(Context context) {
        // 获取屏幕高宽
        if (cachedSize != null) return cachedSize;
        int width = ScreenMetrics.getScreenWidth(context);
        // The height is derived from the width rather than measured: 1080 gives 1920.
        int height = (int) (width * 1.778F);
        cachedSize = new Resolution(width,height);
        return cachedSize;
    }
}
