/*
 * Builds a language-list row in code: a flag icon, the language's native name to its right, and a
 * smaller current-language name under that. The row takes the theme's selectable background when
 * possible. Setters fill the flag and the two texts. addSelectedIcon appends a tinted check icon
 * at the end of the row.
 */
package com.mr.wang.scan.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mr.wang.scan.R;

import app.ads.store.ScreenMetrics;

public class LanguageItemView extends RelativeLayout {

    public final ImageView flagView;
    public final TextView nativeLanguageView;
    public final TextView currentLanguageView;


    public LanguageItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);

        flagView = new ImageView(context);
        // The flag and native-name views need ids because the RelativeLayout rules below position
        // other views against them; the current-language view is never a rule anchor, so it has
        // none.
        flagView.setId(R.id.flag_iv);
        RelativeLayout.LayoutParams flagLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        flagLayoutParams.addRule(CENTER_VERTICAL);
        flagLayoutParams.leftMargin = ScreenMetrics.dpToPx(context,16);
        flagView.setLayoutParams(flagLayoutParams);
        addView(flagView);

        nativeLanguageView = new TextView(context);
        nativeLanguageView.setId(R.id.native_tv);
        nativeLanguageView.setTextColor(Color.parseColor("#FF333333"));
        nativeLanguageView
                .setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        RelativeLayout.LayoutParams nativeLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        nativeLayoutParams.addRule(END_OF, R.id.flag_iv);
        nativeLanguageView.setLayoutParams(nativeLayoutParams);
        // The 12 dp start padding keeps the text clear of the flag, and the top padding sets the
        // native name's distance from the row's upper edge.
        nativeLanguageView.setPadding(ScreenMetrics.dpToPx(context,12),ScreenMetrics.dpToPx(context,12),0,0);

        currentLanguageView = new TextView(context);
        currentLanguageView.setTextColor(Color.parseColor("#FF999999"));
        currentLanguageView
                .setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        RelativeLayout.LayoutParams currentLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        currentLayoutParams.addRule(END_OF, R.id.flag_iv);
        // END_OF the flag plus BELOW the native name stacks this smaller grey text under the
        // native name, in the same column.
        currentLayoutParams.addRule(BELOW, R.id.native_tv);
        currentLanguageView.setLayoutParams(currentLayoutParams);
        currentLanguageView.setPadding(ScreenMetrics.dpToPx(context,12),ScreenMetrics.dpToPx(context,4),0,ScreenMetrics.dpToPx(context,4));
        addView(nativeLanguageView);
        addView(currentLanguageView);

        try {
            TypedValue typedValue = new TypedValue();
            // Resolves the theme attribute selectableItemBackground to a resource id, then reads
            // that same attribute back from that resource to get the ripple or highlight drawable.
            getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true);
            final int[] attrsArray = new int[] { android.R.attr.selectableItemBackground };
            TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(typedValue.resourceId, attrsArray);
            setBackground(typedArray.getDrawable(0));
            typedArray.recycle();
        } catch (Exception e) {
            // Any failure while resolving the theme drawable falls back to a plain white
            // background, so the row is never left without one.
            setBackgroundColor(Color.WHITE);
        }
    }

    /**
     * Each call adds another ImageView and nothing removes earlier ones, so it should be called at
     * most once per row. The icon is tinted with colorAccent and sits at the end edge with a 16 dp
     * margin.
     */
    public void addSelectedIcon(){
        ImageView selectedIcon = new ImageView(getContext());
        selectedIcon.setImageResource(R.drawable.ic_language_selected);
        selectedIcon.setColorFilter(getResources().getColor(R.color.colorAccent));
        RelativeLayout.LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_VERTICAL);
        params.addRule(ALIGN_PARENT_END);
        params.rightMargin = ScreenMetrics.dpToPx(getContext(),16);
        selectedIcon.setLayoutParams(params);
        addView(selectedIcon);

    }

    /**
     * A null drawable or bitmap keeps the flag image already shown.
     */
    public void setFlageIv(Drawable drawable) {
        if (drawable!=null){
            flagView.setImageDrawable(drawable);
        }
    }

    public void setFlageIv(Bitmap bitmap) {
        if (bitmap!=null){
            flagView.setImageBitmap(bitmap);
        }
    }

    /**
     * Null or empty names are ignored, so the previous text stays on screen.
     */
    public void setNativeLanguage(String languageName) {
        if (!TextUtils.isEmpty(languageName)&&nativeLanguageView!=null){
            nativeLanguageView.setText(languageName);
        }
    }

    public void setCurrentLanguage(String languageName) {
        if (!TextUtils.isEmpty(languageName)&&currentLanguageView!=null){
            currentLanguageView.setText(languageName);
        }
    }
}
