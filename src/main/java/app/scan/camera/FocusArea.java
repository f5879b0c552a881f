/*
 * Turns a screen tap into a square focus rectangle in the camera driver's -1000..1000 space. The
 * screen size is read once from ScreenResolution into static fields and reused while it is
 * nonzero.
 */
package app.scan.camera;

import android.content.Context;
import android.graphics.Rect;

/**
 * 对焦区域
 */
public class FocusArea {

    public static int focusAreaSize = 400;// 聚焦区域

    public static int screenWidth;
    public static int screenHeight;

    public static Rect calculateFocusRect(float x, float y,float disproportion,Context context) {
        if(screenWidth == 0 || screenHeight == 0) {
            screenWidth = ScreenResolution.getScreenResolution(context).width;
            screenHeight = ScreenResolution.getScreenResolution(context).height;
        }

        // Side length in driver units: 400 when disproportion is 1.0.
        int areaSize = Float.valueOf(focusAreaSize * disproportion).intValue();
        // 屏幕坐标转换为相机对焦坐标(-1000 ~ 1000)
        int centerX = clampCoordinate(Float.valueOf(y / screenHeight * 2000 - 1000).intValue(), areaSize);
        int centerY = clampCoordinate(Float.valueOf((screenWidth - x) / screenWidth * 2000 - 1000).intValue(), areaSize);
        return new Rect(centerX, centerY, centerX + areaSize, centerY + areaSize);
    }

    /**
     * Returns the area's left or top edge: an area that fits is centered on coord, for example 0
     * gives -200 at size 400, and one that does not snaps to an edge, so 800 gives 600 and -800
     * gives -1000.
     */
    public static int clampCoordinate(int coord, int areaSize) {
        //最大1000 最小-1000
        if (Math.abs(coord) + areaSize > 1000) {
            if (coord > 0) {
                coord = 1000 - areaSize;
            } else {
                coord = -1000;
            }
        } else {
            coord -= areaSize / 2;
        }
        return coord;
    }

}
