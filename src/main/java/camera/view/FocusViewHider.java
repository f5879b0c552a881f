/*
 * Runnable that sets the focus view of a given FocusParentView to INVISIBLE. It holds the parent
 * directly rather than through a callback.
 */
package camera.view;

import android.view.View;

import com.mr.wang.camera.widget.FocusParentView;

public class FocusViewHider implements Runnable{

    public final FocusParentView view;

    public FocusViewHider(FocusParentView view) {
        this.view = view;
    }

    @Override
    public void run() {
        FocusParentView.focusViewOf(view).setVisibility(View.INVISIBLE);
    }
}
