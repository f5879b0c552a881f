/*
 * A RecyclerView that wraps whatever adapter it is given in a HeaderFooterAdapter, so header views
 * can sit above the caller's items. setAdapter keeps the caller's adapter in mAdapter and moves
 * dataObserver from the old inner adapter to the new one. The base class displays the wrapper, not
 * the inner adapter.
 */
package com.mr.wang.scan.base;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import app.ui.base.HeaderFooterAdapter;
import app.ui.base.WrapperDataObserver;

public class WrapRecyclerView extends RecyclerView {

    public AdapterDataObserver dataObserver = new WrapperDataObserver(this);

    public RecyclerView.Adapter mAdapter;

    public HeaderFooterAdapter headerAdapter;

    public WrapRecyclerView(Context context) {
        super(context, null, 0);
    }

    public WrapRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public WrapRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static Adapter getInnerAdapter(WrapRecyclerView mRv){
        return mRv.mAdapter;
    }

    public static HeaderFooterAdapter getHeaderAdapter(WrapRecyclerView mRv){
        return mRv.headerAdapter;
    }

    public void  addHeaderView(View view){
        if (headerAdapter!=null){
            // The indexOfValue check blocks adding the same view twice. Each new header takes the
            // next value of the shared static BASE_VIEW_TYPE as its key. Without an adapter set,
            // the call does nothing.
            if (headerAdapter.headerViews.indexOfValue(view) == -1) {
                headerAdapter.headerViews.put(HeaderFooterAdapter.BASE_VIEW_TYPE++, view);
                headerAdapter.notifyDataSetChanged();
            }
        }

    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterAdapterDataObserver(dataObserver);
            mAdapter = null;
        }
        mAdapter = adapter;
        // An adapter that already is a HeaderFooterAdapter is used as it is, not wrapped again;
        // null clears both fields.
        if (mAdapter instanceof HeaderFooterAdapter){
            headerAdapter = (HeaderFooterAdapter) mAdapter;
        }else {
            headerAdapter = mAdapter == null ? null : new HeaderFooterAdapter(mAdapter);
        }
        super.setAdapter(headerAdapter);
        // With a null adapter, stop once the base class's adapter is cleared; there is nothing to
        // observe or attach.
        if (mAdapter == null) return;
        mAdapter.registerAdapterDataObserver(dataObserver);
        headerAdapter.attachTo(this);
    }
}
