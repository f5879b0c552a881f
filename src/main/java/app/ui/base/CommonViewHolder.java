/*
 * RecyclerView view holder that finds child views of its item view by id and caches them in a
 * SparseArray. It offers chained setters for image resources, text and loader-driven images. Each
 * setter goes through getView, so a view is searched for once and reused on later binds of a
 * recycled holder. The abstract ImageLoader carries a url and leaves the actual loading to a
 * subclass.
 */
package app.ui.base;

import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class CommonViewHolder extends RecyclerView.ViewHolder {
    public SparseArray<View> views;

    /**
     * @param itemView item  视图
     */
    public CommonViewHolder(View itemView) {
        super(itemView);
        views = new SparseArray<>();
    }

    /**
     * 查找视图并缓存
     *
     * @param viewId view id
     */
    public <T extends View> T getView(@IdRes int viewId) {
        // A null result from findViewById is stored too, but get then returns null again, so the
        // search simply repeats next time. The cast is unchecked, so a wrong T fails with
        // ClassCastException where the caller assigns the result.
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    /**
     * 设置资源文件图片
     */
    public CommonViewHolder setImageResource(@IdRes int viewId, @DrawableRes int resource) {
        ImageView img = getView(viewId);
        if (img != null) img.setImageResource(resource);
        return this;
    }

    /**
     * 图片的加载, 需要imageLoader 的实现来完成具体的加载
     *
     * @param viewId     view id
     * @param imageLoader 图片的加载器
     */
    public CommonViewHolder setImage(@IdRes int viewId, ImageLoader imageLoader) {
        // The loader receives the looked-up view together with its own url field, so one loader
        // object carries everything needed for a single image.
        imageLoader.load(getView(viewId), imageLoader.url);
        return this;
    }

    /**
     * 设置文本内容，文本为空时隐藏
     */
    public CommonViewHolder setText(@IdRes int viewId, CharSequence text) {
        TextView textView = getView(viewId);
        if (textView != null) {
            int visible = View.VISIBLE;
            // Empty or null text leaves the old text in place and only sets GONE. Non-empty text
            // is set and the view is made VISIBLE again, which restores a recycled holder that an
            // earlier bind had hidden.
            if (TextUtils.isEmpty(text)) {
                visible = View.GONE;
            } else {
                textView.setText(text);
            }
            textView.setVisibility(visible);
        }
        return this;
    }

    /**
     * 图片加载器回调
     *
     */
    public abstract static class ImageLoader {
        public String url;

        public ImageLoader(String url) {
            this.url = url;
        }

        /**
         * @param imageView 图片对象
         * @param url       地址
         */
        public abstract void load(ImageView imageView, String url);
    }
}
