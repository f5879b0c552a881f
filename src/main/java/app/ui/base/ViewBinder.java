package app.ui.base;

/**
 * 条目长按的回调
 *
 */
public interface ViewBinder<T> {
    /**
     * Called on a long press of item at adapter position pos.
     */
    void onItemLongClick(T item, int pos, CommonViewHolder holder);
}
