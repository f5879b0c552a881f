/*
 * Base fragment that inflates its layout once and keeps the root view across view recreation. It
 * turns the different visibility signals (resume and pause, show and hide, the pager's
 * user-visible hint) into onVisible and onInvisible callbacks. The resumed flag records the last
 * reported state, so setUserVisibleHint only fires a callback when that state changes. Subclasses
 * supply the layout id and fill in initViews and initData.
 */
package app.ui.base;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    /**
     * True after onVisible was last reported, false after onInvisible.
     */
    public boolean resumed = false;

    public boolean viewCreated = false;

    public View rootView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is reused after onDestroyView, so initViews and initData run only when the root
        // is first built; rootView is cleared only in onDestroy.
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false);
            initViews();
            initData();
        }
        viewCreated = true;

        return rootView;
    }

    public abstract int getLayoutId();

    public abstract void initViews();

    public abstract void initData();

    @Override
    public void onDestroy() {
        super.onDestroy();
        rootView = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewCreated = false;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Unlike setUserVisibleHint, this does not check resumed, so showing a fragment that
        // onResume already reported calls onVisible again.
        if (!hidden) {
            onVisible();
            resumed = true;
        } else {
            onInvisible();
            resumed = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isAdded() && !isHidden()) {
            onVisible();
            resumed = true;
        }
    }

    @Override
    public void onPause() {
        // Either condition is enough for onInvisible to be reported before the fragment pauses.
        if (isVisible() || resumed) {
            onInvisible();
            resumed = false;
        }
        super.onPause();
    }


    @Override
    public void onClick(View v) {
    }

    public <T extends View> T findView(@IdRes int id) {
        // Returns null before the first onCreateView and after onDestroy.
        if (rootView == null) return null;
        return rootView.findViewById(id);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Hints that arrive before the view exists are dropped; onResume reports visibility later.
        if (!viewCreated) return;
        if (getUserVisibleHint()) {
            if (!resumed) {
                resumed = true;
                onVisible();
            }
        } else {
            if (resumed) {
                resumed = false;
                onInvisible();
            }
        }
    }

    public void onVisible() {

    }

    public void onInvisible() {
    }

}
