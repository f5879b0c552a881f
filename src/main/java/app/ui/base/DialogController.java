/*
 * Stores a CustomDialog with its Window and a ViewHolder, and defines Params, a mutable bag of
 * dialog settings that the caller fills field by field. Params covers content (layout id or custom
 * view), size, theme, placement, animation, cancel behaviour, dialog listeners and per-id view
 * values.
 */
package app.ui.base;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.support.annotation.LayoutRes;
import android.support.annotation.StyleRes;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import app.ads.store.ScreenMetrics;

import com.mr.wang.scan.R;

public class DialogController {

    public CustomDialog dialog;
    public Window window;
    public ViewHolder viewHolder;

    /**
     * Keeps the dialog and window exactly as given; viewHolder stays null until assigned.
     */
    public DialogController(CustomDialog dialog, Window window) {
        this.dialog = dialog;
        this.window = window;
    }

    /**
     * Defaults are wrap-content size, centered gravity, a bottom animation and cancelable set to
     * true. The SparseArrays map int keys to texts, listeners, ints, drawables and visibilities.
     */
    public static class Params {

        /**
         * Stays 0 unless set; customView is the other field that can give the content.
         */
        @LayoutRes
        public int layoutId = 0;
        public View customView;
        public int width;
        public int height;
        @StyleRes public int themeResId;
        public int gravity = Gravity.CENTER;
        @StyleRes public int animStyle = R.style.DialogBottomAnim;
        public boolean cancelable = true;
        public DialogInterface.OnCancelListener cancelListener;
        public DialogInterface.OnDismissListener dismissListener;
        public DialogInterface.OnKeyListener keyListener;
        public SparseArray<CharSequence> texts = new SparseArray<>();
        public SparseArray<View.OnClickListener> clickListeners = new SparseArray<>();
        public SparseArray<Integer> intValues = new SparseArray<>();
        public SparseArray<Drawable> drawables = new SparseArray<>();
        public SparseArray<Integer> visibilities = new SparseArray<>();
        public int bottomMargin = ScreenMetrics.dpToPx(this.context, 0);

        /**
         * The Context passed to the constructor, kept for later use.
         */
        public Context context;
        /**
         * Separate from the controller's own viewHolder field; neither is filled here.
         */
        public ViewHolder viewHolder;

        public Params(Context context, @StyleRes int themeResId) {
            // Width and height are set in the constructor rather than at declaration; themeResId
            // is stored exactly as passed.
            this.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            this.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            this.context = context;
            this.themeResId = themeResId;
        }
    }
}
