/*
 * SurfaceView that sizes itself to the camera preview's aspect ratio. PreviewSizeTask sets
 * previewSize and minHeight, then requests a layout. onMeasure keeps the parent-given width and
 * derives the height from the preview's long-to-short side ratio, as for a portrait screen. If
 * that height is below minHeight, width and height scale up by the same factor, so the view can
 * outgrow its parent instead of distorting. Without previewSize the default measurement stays.
 */
package camera.view;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceView;

/**
 * 比例大小显示的SurfaceView.
 *
 */
public class AspectSurfaceView extends SurfaceView {

    /** 预览图宽高 */
    public Camera.Size previewSize;
    /** 最小高度 */
    public int         minHeight;

    public AspectSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 特殊的: 让子{@code AspectSurfaceView}
     * 的大小和最外层父类的大小但是要根据Camera预览的图片大小进行等比例缩放, 让画面不变形的同时要最大限度填充整个屏幕.
     *
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure must run first: it supplies the width the height is derived from, and
        // its result is what stays when previewSize is null.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int measuredHeight = getMeasuredHeight();
        int measuredWidth  = getMeasuredWidth();
        if (previewSize == null) {
            return;
        }
        int previewHeight = previewSize.height;
        int previewWidth  = previewSize.width;

        float ratio   = previewWidth * 1.0f / previewHeight;
        float inverseRatio = previewHeight * 1.0f / previewWidth;
        // Always the long side over the short side, so at least 1, however the preview size is
        // oriented.
        float longOverShort = previewWidth > previewHeight ? ratio : inverseRatio;
        // Example: a 1920x1080 preview with a width of 1080 gives 1080 × 1.777… = 1920.
        float height = measuredWidth * longOverShort;
        //缩放让, 适应"最小高度"
        if (height < minHeight) {
            // Example: minHeight 2340 over a height of 1920 gives a factor of 1.21875, so the view
            // becomes 1316 x 2340. With minHeight 0 this branch never runs.
            float factor = minHeight * 1.0f / height;
            height = height * factor;
            measuredWidth = (int) (measuredWidth * factor);
        }
        setMeasuredDimension(measuredWidth, (int) height);
    }
}
