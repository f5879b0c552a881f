/*
 * Adapter that wraps an inner RecyclerView adapter and lays out header views first, then the inner
 * items, then footer views. Header and footer views sit in SparseArrays whose keys double as view
 * types, so those positions map straight to keys. Inner positions are passed on shifted back by
 * the header count. attachTo installs HeaderSpanSizeLookup on a grid layout manager so that
 * headers and footers fill a whole row.
 */
package app.ui.base;

import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

/**
 * 头部、 底部包装的adapter，采用delegate模式，不能使用继承
 * 要在RecyclerView设置LayoutManager之后调用 attachTo
 * 该接口用于提供顶部、底部接口的实现
 *
 */
public class HeaderFooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static int BASE_VIEW_TYPE = 10000000;
    public RecyclerView.Adapter innerAdapter;
    /**
     * 头部的view type以及对应的view
     */
    public SparseArray<View> headerViews;
    /**
     * 底部的view type以及对应的view
     */
    public SparseArray<View> footerViews;
    public HeaderFooterAdapter(RecyclerView.Adapter adapter) {
        this.innerAdapter = adapter;
        headerViews = new SparseArray<>();
        footerViews = new SparseArray<>();
    }

    /**
     * 解决GridLayout 的 header view和 footer view 出现的问题
     *
     * @param recycler recycler view
     */
    public void attachTo(RecyclerView recycler) {
        // With any other layout manager, or none set yet, the call installs nothing.
        if (recycler.getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) recycler.getLayoutManager();
            gridLayoutManager.setSpanSizeLookup(new HeaderSpanSizeLookup(this, gridLayoutManager));
        }
    }

    /**
     * 这里需要累加头部、底部布局数量
     */
    @Override
    public int getItemCount() {
        // Example: 2 headers, 5 inner items and 1 footer give 8 positions.
        return innerAdapter.getItemCount() + headerViews.size() + footerViews.size();
    }

    /**
     * 通过判断当前的位置(position)，是否在headerView上。是的话返回头布局的type。
     * 然后再判断是否在footerViews上，是的话，返回脚布局的type。
     * 这两个条件都不满足，调用内部adapter的getItemViewType方法来返回正常的type。
     */
    @Override
    public int getItemViewType(int position) {
        // With that example, position 1 returns headerViews.keyAt(1), position 7 returns
        // footerViews.keyAt(7 - 2 - 5 = 0), and position 4 asks the inner adapter for its position
        // 2.
        if (position < headerViews.size()) {
            return headerViews.keyAt(position);
        } else if (position >= headerViews.size() + innerAdapter.getItemCount()) {

            return footerViews.keyAt(position - headerViews.size() - innerAdapter.getItemCount());
        } else {
            return innerAdapter.getItemViewType(position - headerViews.size());
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Header keys are checked first, then footer keys. An inner view type equal to one of
        // those keys would therefore get the header or footer view instead of an inner holder.
        if (headerViews.indexOfKey(viewType) >= 0) {
            // 获取headerView
            View headerView = headerViews.get(viewType);
            // The holder wraps the same stored View instance every time; nothing is inflated here.
            return new FixedViewHolder(this, headerView);
        } else if (footerViews.indexOfKey(viewType) >= 0) {
            // 获取footerView
            View footerView = footerViews.get(viewType);
            return new FixedViewHolder(this, footerView);
        } else {
            // 调用adapter创建实例
            return innerAdapter.onCreateViewHolder(parent, viewType);
        }
    }

    /**
     * 在绑定布局的时候，也是进行type的判断，如果是headerView的话，就返回，如果是footerView的话，就返回
     * @param holder View ViewHolder
     * @param position 位置信息
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Inner positions are shifted back by the header count; with 2 headers, position 4 binds
        // inner item 2.
        if (position >= headerViews.size() && position < headerViews.size() + innerAdapter.getItemCount())
            innerAdapter.onBindViewHolder(holder, position - headerViews.size());
    }

}
