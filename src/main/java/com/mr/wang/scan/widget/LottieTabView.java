/*
 * Drives one bottom-navigation tab that switches between a static icon and a Lottie animation.
 * readAttributes reads the styled attributes, inflates lottie_tab_view and sets the initial state.
 * select and deselect then move between STATE_NORMAL and STATE_SELECTED: each plays a 300 ms
 * scale-and-lift animation on the Lottie view, swaps the label colour and, when withTabAnim is
 * set, plays the matching TabAnimView animation. Each call does nothing and returns false if the
 * tab is already in the target state.
 */
package com.mr.wang.scan.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.config.AppConfig;

import com.airbnb.lottie.LottieAnimationView;
import com.mr.wang.scan.R;


public class LottieTabView extends FrameLayout {
    public LottieAnimationView animationView;//动画view


    public TabAnimView tabAnimView;
    public TextView tabNameView;
    /**
     * state holds one of these two values; getState returns it as is.
     */
    private static final int STATE_NORMAL = 1;//未选中状态
    private static final int STATE_SELECTED = 2;//选中状态
    public int state = STATE_NORMAL;

    public int normalTextColor;//未选择颜色
    public int selectedTextColor;//选中颜色
    public float textSize;//字体大小
    public Drawable icon;//未选中状态图标

    public String animationPath;//动画资源路径
    public String tabName;//Tab名称
    public boolean selected;

    public int translationOffset;
    public boolean withTabAnim;

    public LottieTabView(Context context) {
        super(context);
    }

    public LottieTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public LottieTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    public final void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.Ui_LottieTabView);
        // Attribute indices: 0 icon, 1 animation path, 2 tab name, 3 initially selected, 4 and 5
        // the normal and selected text colours (black and blue by default), 6 text size (5 dp by
        // default), 7 withTabAnim.
        normalTextColor = typedArray.getColor(4, Color.BLACK);
        selectedTextColor = typedArray.getColor(5, Color.BLUE);
        textSize = typedArray.getDimension(6, AppConfig.dpToPx(context,5));
        icon = typedArray.getDrawable(0);
        animationPath = typedArray.getString(1);
        tabName = typedArray.getString(2);
        selected = typedArray.getBoolean(3, false);
        withTabAnim = typedArray.getBoolean(7, false);
        // The lift distance is 6 dp converted to pixels plus 3 px. select moves the animation view
        // up by this amount and deselect moves it back down.
        translationOffset = AppConfig.dpToPx(context,6.0f)+3;
        typedArray.recycle();
        View layout = LayoutInflater.from(context).inflate(R.layout.lottie_tab_view, null, false);
        animationView = layout.findViewById(R.id.animation_view);
        // A repeat count of zero makes the selection animation play once and stop on its last
        // frame.
        animationView.setRepeatCount(0);

        tabNameView = layout.findViewById(R.id.tab_name);
        tabAnimView = layout.findViewById(R.id.tab_anim_view);
        // textSize comes from getDimension, so it is already in pixels and must be applied in
        // COMPLEX_UNIT_PX; using sp here would scale it a second time.
        tabNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
        tabNameView.setTextColor(normalTextColor);
        tabNameView.setText(tabName);
        addView(layout);
        if (selected) {
            select();
        } else {
            // State is set to selected first so that deselect passes its early-return guard. It
            // then applies the normal colour, the shrink animation and the static icon to a tab
            // that starts unselected.
            state = STATE_SELECTED;
            deselect();
        }
    }

    /**
     * 返回到默认状态
     */
    public boolean deselect() {
        // Returns false without touching anything if the tab is already normal. Otherwise it
        // returns true after starting the shrink from 0.86 to 0.78 and the drop from
        // -translationOffset back to 0.
        if (state == STATE_NORMAL) {
            return false;
        }
        state = STATE_NORMAL;
        tabNameView.setTextColor(normalTextColor);
        animationView.clearAnimation();
        ObjectAnimator animatorMoveUp = ObjectAnimator.ofFloat(animationView, View.TRANSLATION_Y, -translationOffset, 0);
        ObjectAnimator sizeHeightChanged = ObjectAnimator.ofFloat(animationView, View.SCALE_Y, 0.86f, 0.78f);
        ObjectAnimator sizeWidthChanged = ObjectAnimator.ofFloat(animationView, View.SCALE_X, 0.86f, 0.78f);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(sizeWidthChanged, sizeHeightChanged, animatorMoveUp);
        set.setDuration(300);
        set.setInterpolator(new DecelerateInterpolator());
        set.start();
        if (withTabAnim) {
            tabAnimView.playDeselectAnim();
        }
        // The static icon replaces whatever frame the Lottie animation left showing.
        animationView.setImageDrawable(icon);
        return true;
    }

    /**
     * 显示选中状态
     */
    public boolean select() {
        // An empty animation path throws even when the tab is already selected, because this check
        // runs before the state test.
        if (TextUtils.isEmpty(animationPath)) {
            throw new NullPointerException("ainmation path must be not empty");
        }
        // Only a normal tab switches. It loads and plays the animation, grows from 0.72 to 0.83,
        // rises by translationOffset over 300 ms and takes the selected text colour.
        if (state == STATE_NORMAL) {
            animationView.setAnimation(animationPath);
            animationView.playAnimation();
            if (withTabAnim) {
                tabAnimView.playSelectAnim();
            }

            ObjectAnimator animatorMoveUp = ObjectAnimator.ofFloat(animationView, View.TRANSLATION_Y, 0, -translationOffset);
            ObjectAnimator sizeHeightChanged = ObjectAnimator.ofFloat(animationView, View.SCALE_Y, 0.72f, 0.83f);
            ObjectAnimator sizeWidthChanged = ObjectAnimator.ofFloat(animationView, View.SCALE_X, 0.72f, 0.83f);
            AnimatorSet set = new AnimatorSet();
            set.playTogether(sizeWidthChanged, sizeHeightChanged, animatorMoveUp);
            set.setDuration(300);
            set.setInterpolator(new DecelerateInterpolator());
            set.start();
            tabNameView.setTextColor(selectedTextColor);
            state = STATE_SELECTED;
            return true;
        }
        return false;
    }

    public int getState() {
        return state;
    }
}
