/*
 * Wraps a view, either inflated from a layout or passed in, and looks up child views by id through
 * a cache of weak references so each id is searched once.
 */
package app.ui.base;

import android.content.Context;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;

import java.lang.ref.WeakReference;

public class ViewHolder {

    public final View view;

    public SparseArray<WeakReference<View>> viewCache = new SparseArray<>();

    public ViewHolder(Context context, @LayoutRes int layoutId) {
        // Inflated with no parent, so the root's layout params from the XML are not applied.
        this.view = LayoutInflater.from(context).inflate(layoutId, null);
    }

    public ViewHolder(View view) {
        this.view = view;
    }

    public View getView() {
        return view;
    }

    public <T extends View> T findView(@IdRes int id) {
        View targetView;
        WeakReference<View> viewRef = viewCache.get(id);
        // A lookup that finds nothing is cached too, so later calls for that id return null
        // without searching.
        if (viewRef == null) {
            targetView = view.findViewById(id);
            viewCache.put(id, new WeakReference<View>(targetView));
        } else {
            // If the view was collected, this returns null instead of searching again.
            targetView = viewRef.get();
        }

        // Unchecked cast; asking for the wrong view type fails only where the caller assigns the
        // result.
        return (T) targetView;
    }

}
