/*
 * Dialog built through a Builder. The Builder records texts, click listeners, image resources,
 * drawables and visibilities keyed by view id in a DialogController.Params, then applies them all
 * in create(). create() builds a ViewHolder from a layout id or a supplied view and sets it as
 * content. It copies cancel, listener, gravity, animation and size settings to the dialog and its
 * window. It then stores the holder in the dialog's controller so that findView can reach child
 * views later. Each dialog owns one DialogController, made in its constructor from the dialog
 * itself and its window.
 */
package app.ui.base;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.IdRes;
import android.support.annotation.StyleRes;
import android.support.v7.app.AppCompatDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.mr.wang.scan.R;

/**
 * 轻量级的对话框，提供统一的构建
 *
 */
public class CustomDialog extends AppCompatDialog {

    /**
     * Collects settings in a DialogController.Params and applies them all at once in create().
     */
    public static class Builder {
        public DialogController.Params params;

        public Builder(Context context) {
            // Every builder starts from the R.style.PowerfulDialog theme, which create() passes on
            // as themeResId unless params is changed first.
            params = new DialogController.Params(context, R.style.PowerfulDialog);
        }

        /**
         * 创建Dialog
         */
        public CustomDialog create() {
            // The dialog constructor has already made its controller, so getController below
            // returns a ready instance whose dialog and window fields are used for every later
            // step.
            final CustomDialog dialog = new CustomDialog(params.context, params.themeResId);

            final DialogController.Params p = this.params;
            final DialogController c = CustomDialog.getController(dialog);

            final ViewHolder viewHolder;
            // A non-zero layoutId wins over customView. With neither set, create() throws
            // IllegalArgumentException before any content is set.
            if (p.layoutId != 0) {
                viewHolder = new ViewHolder(p.context, p.layoutId);
            } else {
                if (p.customView != null) {
                    viewHolder = new ViewHolder(p.customView);
                } else {
                    throw new IllegalArgumentException("dialog\u5e03\u5c40\u4e0d\u80fd\u4e3anull,\u8bf7\u8bbe\u7f6esetContentView\u65b9\u6cd5");
                }
            }
            p.viewHolder = viewHolder;
            c.dialog.setContentView(p.viewHolder.getView());

            // customView is overwritten with the holder's root view. The root's layout params are
            // read only after setContentView has attached it, and p.bottomMargin is copied into
            // them.
            p.customView = p.viewHolder.getView();
            // 加上底部间距
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) p.customView.getLayoutParams();
            params.bottomMargin = p.bottomMargin;
            p.customView.setLayoutParams(params);

            // One cancelable flag drives both back-key cancelling and cancelling on an outside
            // touch.
            c.dialog.setCancelable(p.cancelable);
            c.dialog.setCanceledOnTouchOutside(p.cancelable);
            c.dialog.setOnCancelListener(p.cancelListener);
            c.dialog.setOnDismissListener(p.dismissListener);
            c.dialog.setOnKeyListener(p.keyListener);

            // 文本设置，空文本显示为 ""
            for (int i = 0; i < p.texts.size(); i++) {
                // Ids that are not found, or that are not TextViews, are skipped silently, so a
                // wrong id raises no error.
                int viewId = p.texts.keyAt(i);
                CharSequence text = p.texts.valueAt(i);
                View view = viewHolder.findView(viewId);
                if (view instanceof TextView) {
                    ((TextView) view).setText(TextUtils.isEmpty(text) ? "" : text);
                }
            }

            // OnClickListener
            for (int i = 0; i < p.clickListeners.size(); i++) {
                // Listeners attach to any view type; ids not present in the holder are skipped.
                int viewId = p.clickListeners.keyAt(i);
                View.OnClickListener listener = p.clickListeners.valueAt(i);
                View view = viewHolder.findView(viewId);
                if (view != null) {
                    view.setOnClickListener(listener);
                }
            }

            //Int Values  用于 src
            for (int i = 0; i < p.intValues.size(); i++) {
                int viewId = p.intValues.keyAt(i);
                // Values are drawable resource ids handed to setImageResource; targets that are
                // not ImageViews are ignored.
                int resId = p.intValues.valueAt(i);
                View view = viewHolder.findView(viewId);
                if (view instanceof ImageView) {
                    ((ImageView) view).setImageResource(resId);
                }
            }

            // 直接使用drawable
            for (int i = 0; i < p.drawables.size(); i++) {
                // Drawables are applied after resource ids, so an id present in both ends up
                // showing the drawable.
                int viewId = p.drawables.keyAt(i);
                Drawable drawable = p.drawables.valueAt(i);
                View view = viewHolder.findView(viewId);
                if (view instanceof ImageView) {
                    ((ImageView) view).setImageDrawable(drawable);
                }
            }

            // 可见属性设置，比如按钮GONE
            for (int i = 0; i < p.visibilities.size(); i++) {
                // visibilities holds visibility constants keyed by view id, as filled by
                // setVisibility.
                int viewId = p.visibilities.keyAt(i);
                // Visibility runs after all content steps, and any int value is passed straight to
                // setVisibility; missing views are skipped.
                int visibility = p.visibilities.valueAt(i);
                View view = viewHolder.findView(viewId);
                if (view != null) {
                    view.setVisibility(visibility);
                }
            }

            // 位置参数设置
            c.window.setGravity(p.gravity);
            // 动画
            c.window.setWindowAnimations(p.animStyle);
            //宽高设置
            WindowManager.LayoutParams attributes =
                    c.window.getAttributes();
            // Width and height are copied from params, then the attributes object is handed back
            // through setAttributes so that the window applies them.
            attributes.width = p.width;
            attributes.height = p.height;
            c.window.setAttributes(attributes);

            // findView on the dialog reads controller.viewHolder, so this step is what lets
            // callers look up views once create() returns.
            CustomDialog.setViewHolder(dialog, p.viewHolder);
            return dialog;
        }

        /**
         * 设置可见属性  如设置view 隐藏，VISIBLE  INVISIBLE  GONE
         */
        public Builder setVisibility(@IdRes int viewId, int visibility) {
            // SparseArray.put replaces an earlier value for the same id, so the last call per id
            // wins; the same holds for setOnClickListener and setText.
            params.visibilities.put(viewId, visibility);
            return Builder.this;
        }

        /**
         * 设置点击事件
         */
        public Builder setOnClickListener(@IdRes int viewId, View.OnClickListener listener) {
            params.clickListeners.put(viewId, listener);
            return Builder.this;
        }

        /**
         * 设置文本内容
         */
        public Builder setText(@IdRes int viewId, CharSequence text) {
            params.texts.put(viewId, text);
            return Builder.this;
        }
    }

    public DialogController controller;

    public CustomDialog(Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        // The controller is built after super returns, when getWindow already refers to this
        // dialog's window.
        controller = new DialogController(this, getWindow());
    }

    /**
     * 控制器
     *
     * @param dialog 自定义对话框
     */
    public static DialogController getController(CustomDialog dialog) {
        return dialog.controller;
    }

    /**
     * 视图持有者
     *
     * @param dialog     对话框
     * @param viewHolder 视图载体
     */
    public static void setViewHolder(CustomDialog dialog, ViewHolder viewHolder) {
        // A dialog whose controller is null is left unchanged.
        if (dialog.controller != null)
            dialog.controller.viewHolder = viewHolder;
    }

    /**
     * 查找视图
     *
     * @param id         资源id
     */
    public <T extends View> T findView(@IdRes int id) {
        // Delegates to the holder that create() stores through setViewHolder.
        return controller.viewHolder.findView(id);
    }
}
