/*
 * Draws a filled, anti-aliased circle centred in the view. The colour comes from an XML attribute,
 * and the radius is either set or taken from the view's width.
 */
package com.mr.wang.scan.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.mr.wang.scan.R;

public class SolidCircleView extends View{

    public int radius;
    public final int color;
    public final Paint paint;

    public SolidCircleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // obtainAttributes reads the raw XML attributes without theme resolution. Index 0 is the
        // fill colour, which defaults to #0080FF when absent.
        TypedArray typedArray = getResources().obtainAttributes(attrs, R.styleable.SolidCircleView);
        color = typedArray.getColor(0, Color.parseColor("#0080FF"));
        typedArray.recycle();
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setColor(color);
    }

    /**
     * These setters only change the paint, so the new colour or alpha appears on the next draw
     * pass.
     */
    public void setColorAndAlpha(int color,int alpha){
        paint.setColor(color);
        paint.setAlpha(alpha);
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A radius of zero or less is replaced by half the width and stored. Example: on a 100 px
        // wide view the radius becomes 50 and stays 50 even if the width later changes.
        if (radius <= 0){
            radius = getWidth() / 2;
        }
        canvas.drawCircle(getMeasuredWidth()/2,getMeasuredHeight()/2,radius,paint);
    }

    public void setBgColor(int color) {
        paint.setColor(color);
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }
}
