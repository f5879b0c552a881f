/*
 * Replays each change notification it receives on a WrapRecyclerView's header adapter. It adds the
 * header view count to every position so the change lands on the matching wrapped row. Each
 * callback reaches both adapters through WrapRecyclerView's static accessors and does nothing when
 * there is no inner adapter. It forwards only when the header adapter is a different object from
 * the inner one. Item counts pass through unchanged.
 */
package app.ui.base;

import android.support.v7.widget.RecyclerView;

import com.mr.wang.scan.base.WrapRecyclerView;

/**
 * 数据观察器， 数据变化时，刷新内置的adapter
 *
 */
public class WrapperDataObserver extends RecyclerView.AdapterDataObserver {
    /**
     * Forwards changes from the inner adapter to the header adapter of this WrapRecyclerView,
     * shifted past its header views.
     */
    public final WrapRecyclerView wrapper;

    public WrapperDataObserver(WrapRecyclerView wrapRecyclerView) {
        wrapper =wrapRecyclerView;
    }


    @Override
    public void onChanged() {
        if (WrapRecyclerView.getInnerAdapter(wrapper) == null)
            return;
        if (WrapRecyclerView.getHeaderAdapter(wrapper) != WrapRecyclerView.getInnerAdapter(wrapper)) {
            // A whole-data change needs no position offset; the header adapter refreshes
            // everything.
            WrapRecyclerView.getHeaderAdapter(wrapper).notifyDataSetChanged();
        }
    }

    @Override
    public void onItemRangeChanged(int positionStart, int itemCount) {
        if (WrapRecyclerView.getInnerAdapter(wrapper) == null)
            return;
        if (WrapRecyclerView.getHeaderAdapter(wrapper) != WrapRecyclerView.getInnerAdapter(wrapper)) {
            // Example: with 2 header views, inner items 0 to 2 changing become header adapter
            // positions 2 to 4, with itemCount still 3.
            WrapRecyclerView.getHeaderAdapter(wrapper).notifyItemRangeChanged(
                    positionStart + WrapRecyclerView.getHeaderAdapter(wrapper).headerViews.size(), itemCount);
        }
    }

    @Override
    public void onItemRangeChanged(int positionStart, int itemCount,
                                   Object payload) {
        if (WrapRecyclerView.getInnerAdapter(wrapper) == null)
            return;
        if (WrapRecyclerView.getHeaderAdapter(wrapper) != WrapRecyclerView.getInnerAdapter(wrapper)) {
            // Same shift as above, with the payload passed through for partial rebinds.
            WrapRecyclerView.getHeaderAdapter(wrapper).notifyItemRangeChanged(
                    positionStart + WrapRecyclerView.getHeaderAdapter(wrapper).headerViews.size(), itemCount, payload);
        }
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
        if (WrapRecyclerView.getInnerAdapter(wrapper) == null)
            return;
        if (WrapRecyclerView.getHeaderAdapter(wrapper) != WrapRecyclerView.getInnerAdapter(wrapper)) {
            // The header count is read at call time, so headers added after this observer was made
            // are still accounted for.
            WrapRecyclerView.getHeaderAdapter(wrapper).notifyItemRangeInserted(
                    positionStart + WrapRecyclerView.getHeaderAdapter(wrapper).headerViews.size(), itemCount);
        }
    }

    @Override
    public void onItemRangeMoved(int fromPosition, int toPosition,
                                 int itemCount) {
        if (WrapRecyclerView.getInnerAdapter(wrapper) == null)
            return;
        if (WrapRecyclerView.getHeaderAdapter(wrapper) != WrapRecyclerView.getInnerAdapter(wrapper)) {
            // Both ends of the move get the same shift; with 2 headers, an inner move from 0 to 3
            // becomes a move from 2 to 5.
            WrapRecyclerView.getHeaderAdapter(wrapper).notifyItemMoved(
                    fromPosition + WrapRecyclerView.getHeaderAdapter(wrapper).headerViews.size(),
                    toPosition + WrapRecyclerView.getHeaderAdapter(wrapper).headerViews.size());
        }
    }

    @Override
    public void onItemRangeRemoved(int positionStart, int itemCount) {
        if (WrapRecyclerView.getInnerAdapter(wrapper) == null)
            return;
        if (WrapRecyclerView.getHeaderAdapter(wrapper) != WrapRecyclerView.getInnerAdapter(wrapper)) {
            // After the shifted removal, the header adapter places footers from the smaller inner
            // count that getItemCount reports.
            WrapRecyclerView.getHeaderAdapter(wrapper).notifyItemRangeRemoved(
                    positionStart + WrapRecyclerView.getHeaderAdapter(wrapper).headerViews.size(), itemCount);
        }
    }

}
