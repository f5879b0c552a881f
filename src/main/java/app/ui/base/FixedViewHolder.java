/*
 * Holds a given view with no binding logic; HeaderFooterAdapter makes one per header or footer
 * view type.
 */
package app.ui.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 包装视图
 * 头部和底部的布局都用这个ViewHolder
 */
public class FixedViewHolder extends RecyclerView.ViewHolder {
    public FixedViewHolder(HeaderFooterAdapter h, View view) {
        super(view);
    }
}
