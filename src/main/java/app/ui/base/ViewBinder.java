package app.ui.base;

/**
 * 用于绑定 view 与 item 之间的数据关系
 *
 */
public interface ViewBinder<T> {
    /**
     * Fills the views in holder from item at adapter position pos.
     */
    void bind(T item, int pos, CommonViewHolder holder);
}
