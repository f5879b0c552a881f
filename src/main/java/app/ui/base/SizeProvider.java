package app.ui.base;

/**
 * 同一布局类型， 可能存在多种大小式样，根据item的不同可实现不同的item式样
 *
 */

public interface SizeProvider<T> {
    /**
     * Returns the layout resource id to use for item within one layout type.
     */
    int getLayoutId(T item);
}
