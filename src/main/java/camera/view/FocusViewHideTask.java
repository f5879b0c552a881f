/*
 * Runnable that FocusViewCallbackImpl.hideFocus posts to the main handler. It makes the focus view
 * of its owner's FocusParentView INVISIBLE, which keeps its layout space.
 */
package camera.view;

import android.view.View;

import com.mr.wang.camera.widget.FocusParentView;

public class FocusViewHideTask implements Runnable {
    public final FocusViewCallbackImpl owner;

    public FocusViewHideTask(FocusViewCallbackImpl owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        FocusParentView.focusViewOf(owner.view).setVisibility(View.INVISIBLE);
    }
}
