/*
 * Builds a home-screen card by inflating home_card_view into this FrameLayout and filling its
 * title, subtitle and icon from XML attributes. The three views are kept as public fields so
 * callers can change them after construction.
 */
package com.mr.wang.scan.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.mr.wang.scan.R;


public class HomeCardView extends FrameLayout {


    public TextView titleView;
    public TextView subTitleView;
    public ImageView iconView;

    public HomeCardView(@NonNull Context context) {
        this(context, null);
    }

    public HomeCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Indices follow R.styleable.HomeCardView: 0 is the icon, 1 the subtitle, 2 the title.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HomeCardView);
        Drawable iconDrawable = typedArray.getDrawable(0);
        String title = typedArray.getString(2);
        String subTitle = typedArray.getString(1);
        typedArray.recycle();
        // Passing this as the root attaches the inflated views directly under this FrameLayout, so
        // the findViewById lookups below only work after this call.
        LayoutInflater.from(context).inflate(R.layout.home_card_view,this);

        titleView = findViewById(R.id.title);
        subTitleView = findViewById(R.id.sub_title);
        iconView = findViewById(R.id.icon);

        // An empty or missing attribute leaves whatever text or image the layout file already
        // gives that view.
        if (!TextUtils.isEmpty(title)){
            titleView.setText(title);
        }

        if (!TextUtils.isEmpty(subTitle)){
            subTitleView.setText(subTitle);
        }

        if (iconDrawable != null) {
            iconView.setImageDrawable(iconDrawable);
        }

    }
}
