/*
 * Generic RecyclerView adapter over a list of items. It inflates rows from the layout ids given to
 * the constructor, wraps each in CommonViewHolder and leaves filling them to bindItem. With one id
 * and a typeResolver set, each item's view type is its layout id; with two ids, useAltLayout picks
 * the second. Click and long-click listeners are attached on every bind and capture the item and
 * its position.
 */
package app.ui.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter {
    /**
     * getItemCount and onBindViewHolder read this list directly, so it must not be null.
     */
    public List<T> items = new ArrayList<>();
    public Integer[] layoutIds;
    public boolean useAltLayout;
    public SizeProvider typeResolver;
    public LayoutInflater inflater;
    public OnItemClickListener<T> itemClickListener;
    public ViewBinder<T> longClickListener;

    public BaseRecyclerAdapter(Context context, Integer... layoutIds) {
        this.layoutIds = layoutIds;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CommonViewHolder holder;

        // With more than one id, only the first two are used and viewType is ignored.
        if (layoutIds.length == 1) {

            // with a type resolver the view type is the layout id
            if(typeResolver != null) {
                // Overwrites the stored first id each time, so layoutIds[0] holds the last view
                // type created.
                layoutIds[0]  = viewType;
            }

            View v = inflater.inflate(layoutIds[0], parent, false);
            holder = new CommonViewHolder(v);
        } else {
            View v;
            if (!useAltLayout) {
                v = inflater.inflate(layoutIds[0], parent, false);
            } else {
                v = inflater.inflate(layoutIds[1], parent, false);
            }
            holder = new CommonViewHolder(v);
        }

        // Hook for subclasses to set up a holder once, before any binding.
        onHolderCreated(holder);
        return holder;
    }

    public void onHolderCreated(CommonViewHolder holder) {

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        final CommonViewHolder holder = (CommonViewHolder) viewHolder;
        final T item = items.get(position);
        bindItem(holder, item);
        // The long-click listener is attached when either listener is set.
        if (itemClickListener != null) {
            // Listeners are rebuilt on every bind so the captured item and position match the row
            // now shown.
            holder.itemView.setOnClickListener(new ItemClickListener(this, item, position, holder));
        }
        if (itemClickListener != null || longClickListener != null) {
            holder.itemView.setOnLongClickListener(new ItemLongClickListener(this, item, position, holder));
        }
    }

    public abstract void bindItem(CommonViewHolder holder, T item);

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The returned value is inflated as a layout in onCreateViewHolder, so getLayoutId must return
        // a layout resource id.
        if(typeResolver != null) {
            return typeResolver.getLayoutId(items.get(position));
        }
        // Without a resolver every row has type 0, which onCreateViewHolder does not use.
        return 0;
    }

}
