/*
 * Caches display metrics in static fields, read from the first non-null context that is passed in.
 */
package app.ads.store;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class ScreenMetrics {
    public static int screenWidth;
    public static int screenHeight;
    public static float density;
    public static WindowManager windowManager;

    public static int getScreenWidth(Context ctx) {
        // The metrics are re-read while they are still unset. With a null context and nothing
        // cached, this returns 0.
        if (screenWidth <= 0) {
            initMetrics(ctx);
        }
        return screenWidth;
    }

    public static int dpToPx(Context ctx, float dp) {
        if (density <= 0.0F) {
            initMetrics(ctx);
        }
        // Rounds to the nearest pixel. For example, 16dp at density 2.75 gives 44.
        return Math.round(dp * density);
    }

    public static void initMetrics(Context ctx) {
        if (ctx != null) {
            DisplayMetrics metrics = ctx.getResources().getDisplayMetrics();
            density = metrics.density;
            screenWidth = metrics.widthPixels;
            screenHeight = metrics.heightPixels;
        }
    }
}
