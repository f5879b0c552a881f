/*
 * Click handler created for each bound row that passes the captured item, position and holder to
 * the adapter's itemClickListener.
 */
package app.ui.base;

import android.view.View;

public class ItemClickListener implements View.OnClickListener {
    public final BaseRecyclerAdapter adapter;
    public final Object item;
    public final int position;
    public final CommonViewHolder holder;

    public ItemClickListener(BaseRecyclerAdapter adapter, Object item, int position, CommonViewHolder holder) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // Reads the adapter's listener at click time; BaseRecyclerAdapter installs this handler
        // only while that listener is non-null.
        adapter.itemClickListener.onItemClick(item, position, holder);
    }
}
