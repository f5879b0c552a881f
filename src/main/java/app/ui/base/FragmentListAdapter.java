/*
 * Pager adapter that serves fragments from a list the caller fills and remembers in
 * currentFragment the page the pager last made primary.
 */
package app.ui.base;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FragmentListAdapter<F extends Fragment> extends FragmentPagerAdapter {

    public final List<F> fragments = new ArrayList<>();
    public F currentFragment;

    public FragmentListAdapter(FragmentActivity activity) {
        super(activity.getSupportFragmentManager());
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        if (currentFragment != object) {
            // The unchecked cast holds because every page object came from getItem, which only
            // returns list entries.
            currentFragment = (F) object;
        }
        super.setPrimaryItem(container, position, object);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @NonNull
    @Override
    public F getItem(int position) {
        // FragmentPagerAdapter calls this only when it has no fragment saved for the position, so
        // the list needs one entry per page; an index past the end throws.
        return fragments.get(position);
    }
}
