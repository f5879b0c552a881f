/*
 * Draws the scan screen's corner marker: a white, anti-aliased circle with a 4-pixel stroke,
 * inside a square a quarter of the screen width on each side. Four short ticks run inward from the
 * circle's left, right, top and bottom edges. onMeasure ignores the parent's constraints and
 * forces that square. It also sets the centre and radius that onDraw uses, so drawing relies on a
 * measure pass having run.
 */
package camera.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import app.ads.store.ScreenMetrics;

/**
 * 扫码界面四角其实是一个居中的圆
 *
 */
public class ScanCornerView extends View {
    public Paint paint;
    public int   centerX;
    public int   size;
    public int   centerY;
    public int            radius;

    public ScanCornerView(Context context) {
        super(context, null, 0);

        // Example: a 1080-pixel-wide screen gives a size of 270.
        size = ScreenMetrics.getScreenWidth(context) /4;

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setColor(0xffffffff);
        paint.setStrokeWidth(4f);
        paint.setStyle(Paint.Style.STROKE);
    }

    /**
     * 执行初始化
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        centerX = (int) (size / 2.0);
        centerY = (int) (size/ 2.0);
        // Example: size 270 gives a centre of 135,135 and a radius of 133. The 2-pixel inset is
        // half the 4-pixel stroke, which keeps the ring inside the bounds.
        radius = (int) (size / 2.0) - 2;
        setMeasuredDimension(size, size);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawCircle(centerX, centerY, radius, paint);
        // Tick length is size / 10, e.g. 27 for size 270, drawn from 2 pixels inside each edge.
        // The edge positions come from the laid-out width and height rather than from size.
        canvas.drawLine(2, getHeight() / 2, size / 10, getHeight() / 2, paint);
        canvas.drawLine(getWidth() -2, getHeight() / 2, getWidth() - size / 10, getHeight() / 2, paint);
        canvas.drawLine(getWidth() / 2, 2, getWidth()/ 2, size / 10, paint);
        canvas.drawLine(getWidth() / 2, getHeight() -2, getWidth()/ 2, getHeight() - size / 10, paint);
    }

}
