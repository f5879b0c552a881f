/*
 * Callback for a row tap that receives the item, its position at bind time and its holder.
 */
package app.ui.base;

public interface OnItemClickListener<T> {
    void onItemClick(T item, int position, CommonViewHolder holder);
}
