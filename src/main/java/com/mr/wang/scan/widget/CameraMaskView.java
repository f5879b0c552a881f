/*
 * Draws a translucent dark mask over a camera preview, with a clear scanning frame cut out of it.
 * The frame is outlined in yellow, and a labelled box sits at the centre. onMeasure and
 * setMaskType both call updateFrame, which sizes frameRect and cornerRadius from maskType. onDraw
 * then fills the mask, traces a rounded path around frameRect, strokes it and erases its inside.
 * For every maskType except 6, attaching starts an endlessly repeating animator with a
 * MaskAnimatorListener. That listener holds this same frameRect object, which updateFrame changes
 * in place.
 */
package com.mr.wang.scan.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import app.scan.progress.MaskAnimatorListener;
import app.ads.store.ScreenMetrics;
import camera.view.CameraEventListener;

/**
 * Describe:相机遮罩绘制类
 */
public class CameraMaskView extends View implements CameraEventListener {

    public @interface MaskType {
    }

    /**
     * 6 is the default. It gives the plain 0.9 by 0.8 frame, no animator and the "其他" label.
     */
    public int maskType = 6;
    public int maskColor = Color.argb(100, 0, 0, 0);

    public Paint fillPaint = new Paint();
    public int frameColor = Color.parseColor("#EBBD07");
    public Paint clearPaint;
    public Paint strokePaint;
    public Rect frameRect = new Rect();
    public Path maskPath = new Path();
    public float cornerRadius;
    public ValueAnimator animator;
    /**
     * Used directly as the label box fill alpha (0 to 255) and scaled by 2.55 for the text alpha.
     */
    public int alpha;
    public Rect textBounds;
    public TextPaint textPaint;
    public int frameHeight;

    public CameraMaskView(Context context) {
        this(context, null, 0, 0);
    }

    public CameraMaskView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0, 0);
    }

    public CameraMaskView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public CameraMaskView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        // The software layer gives the view its own bitmap, so the CLEAR path erases the mask
        // pixels to transparent and the camera shows through.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setColor(frameColor);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(6f);

        clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));


        alpha =255;
        textBounds = new Rect();
        textPaint = new TextPaint();
        textPaint.setTextSize(ScreenMetrics.dpToPx(getContext(),14));
        textPaint.setColor(frameColor);
        textPaint.setStrokeWidth(ScreenMetrics.dpToPx(getContext(),3));
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);

        fillPaint.setColor(maskColor);
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);

        // Height of the centred label box; its width is 0.52 of the view width, set in onDraw.
        frameHeight = ScreenMetrics.dpToPx(context,45);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The animator is created only at attach time. Calling setMaskType later neither starts
        // nor stops it.
        if(maskType!=6){
            Rect rect = getFrameRect();
            if (rect == null) return;
            // Runs 0, then 100, then back to 0 over 4000 ms, repeating forever until
            // onDetachedFromWindow cancels it.
            animator = ValueAnimator.ofInt(0, 100, 0);
            animator.setDuration(4000);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.addUpdateListener(new MaskAnimatorListener(this, rect));
            animator.start();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) animator.cancel();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The frame is recomputed on every measure pass, so it follows size changes.
        updateFrame(getMeasuredWidth(), getMeasuredHeight());
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int frameLeft= frameRect.left;
        int frameTop =frameRect.top;
        int frameRight =frameRect.right;
        int frameBottom=frameRect.bottom;
        canvas.drawColor(maskColor);
        // horizontal and vertical corner radii are clamped separately
        float radiusX = cornerRadius;
        float radiusY = cornerRadius;
        // Negative radii are clamped to 0, then capped at half the width or height so the straight
        // edges never get a negative length.
        if (radiusX < 0) {
            radiusX = 0;
        }
        if (radiusY < 0) {
            radiusY = 0;
        }

        float width = frameRight - frameLeft;
        float height = frameBottom - frameTop;

        if (radiusX > width / 2) {
            radiusX = width / 2;
        }

        if (radiusY > height / 2) {
            radiusY = height / 2;
        }

        float borderWidth = width - radiusX * 2;
        float borderHeight = height - radiusY * 2;

        maskPath.reset();
        // The path runs counter-clockwise from the right edge. Each rQuadTo rounds one corner,
        // with its control point on that corner of frameRect.
        maskPath.moveTo(frameRight, frameTop + radiusY);
        // 第一个弧形
        maskPath.rQuadTo(0, -radiusY, -radiusX, -radiusY);
        maskPath.rLineTo(-borderWidth, 0);
        // 第二个弧形
        maskPath.rQuadTo(-radiusX, 0, -radiusX, radiusY);
        maskPath.rLineTo(0, borderHeight);
        // 第三个弧形
        maskPath.rQuadTo(0, radiusY, radiusX, radiusY);
        maskPath.rLineTo(borderWidth, 0);
        // 第四个弧形
        maskPath.rQuadTo(radiusX, 0, radiusX, -radiusY);
        maskPath.rLineTo(0, -borderHeight);

        maskPath.close();
        canvas.drawPath(maskPath, strokePaint);
        // Clearing after stroking also erases the inner half of the 6 px stroke, so only an outer
        // 3 px border stays visible.
        canvas.drawPath(maskPath, clearPaint);

        String content = getContent();
        // getContent never returns an empty string, so this box and label are drawn on every
        // frame.
        if(!TextUtils.isEmpty(content)){
            int w = getMeasuredWidth();
            int h = getMeasuredHeight();
            int frameWidth = (int) (0.52f * w);
            fillPaint.setAlpha(alpha);
            // Example: alpha 40 gives text alpha 102, and alpha 100 or more gives 255. The fill
            // paint uses alpha directly, which replaces maskColor's own alpha.
            textPaint.setAlpha(Math.min(255, (int)(alpha*2.55f)));
            int left = (w - frameWidth) / 2;
            int top = (h - frameHeight) / 2;
            canvas.drawRect(left,top,left+frameWidth,top+frameHeight,fillPaint);
            textPaint.getTextBounds(content,0,content.length(),textBounds);
            // The baseline sits half the text height below the view centre. For example, height
            // 2000 and text height 40 give a baseline of 1020.
            int baseY = (int)((textBounds.height() + h) / 2);
            canvas.drawText(content,w/2,baseY,textPaint);
        }
    }

    public final void updateFrame(int width, int height) {
        int frameW, frameH,frameLeft,frameTop;

        // Example at width 1000: types 1 to 3 give 760 by 1193 with radius 45.6, type 4 gives 850
        // by 620, and type 5 gives 850 by 1198.
        if (maskType == 2
                || maskType == 1
                || maskType == 3) {
            frameW = (int) (0.76f * width);
            frameH = (int) (1.57f * frameW);
            cornerRadius = frameW * 0.06f;
        } else if (4 == maskType) {
            frameW = (int) (0.85f * width);
            frameH = (int) (frameW * 0.73f);
            cornerRadius = 0;
        } else if (5 == maskType) {
            frameW = (int) (0.85f * width);
            frameH = (int) (frameW * 1.41f);
            cornerRadius = 0;
        } else {
            frameW = (int) (0.9f * width);
            frameH = (int) (0.8f * height);
            cornerRadius = 0;
        }

        frameLeft = (width - frameW) / 2;
        // The frame is centred and then raised by 60 px. For example, height 2000 and frame height
        // 1193 give top 343.
        frameTop = (height - frameH) / 2-60;

        frameRect.left = frameLeft;
        frameRect.top = frameTop;
        frameRect.right = frameLeft + frameW;
        frameRect.bottom = frameTop + frameH;
    }

    public String getContent(){
        // "其他" covers type 6 and any value the branches below do not match.
        String s="其他";
        if (1 == maskType) {
            s = "身份证";
        } else if (3 == maskType) {
            s = "驾驶证";
        } else if (4 == maskType) {
            s = "户口本";
        } else if (2 == maskType) {
            s = "银行卡";
        } else if (5 == maskType) {
            s = "营业执照";
        }
        return s;
    }

    public void setMaskType(@MaskType int maskType) {
        this.maskType = maskType;
        // Before the first measure pass both sizes are 0, so the frame is degenerate until
        // onMeasure recomputes it.
        updateFrame(getMeasuredWidth(), getMeasuredHeight());
        invalidate();
    }

    public Rect getFrameRect() {
        // Returns the live field, not a copy; later updateFrame calls change what the caller
        // holds.
        return frameRect;
    }

    public int getMaskType() {
        return maskType;
    }
}
