/*
 * Long-click handler created for each bound row that passes the captured item, position and holder
 * to the adapter's longClickListener when one is set.
 */
package app.ui.base;

import android.view.View;

public class ItemLongClickListener implements View.OnLongClickListener {

    public final BaseRecyclerAdapter adapter;
    public final Object item;
    public final int position;
    public final CommonViewHolder holder;

    public ItemLongClickListener(BaseRecyclerAdapter adapter, Object item, int position, CommonViewHolder holder) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View v) {
        ViewBinder longClickListener = adapter.longClickListener;
        if (longClickListener != null) {
            longClickListener.onItemLongClick(item, position, holder);
        }
        // Returns true even when no listener ran, so every long press is consumed and no click
        // follows it.
        return true;
    }
}
