package camera.view;

import com.mr.wang.camera.widget.FocusParentView;

import app.support.ThreadHandlers;
import app.scan.preview.FocusCallback;

public class FocusViewCallbackImpl implements FocusCallback {

    public final FocusParentView view;

    public FocusViewCallbackImpl(FocusParentView view) {
        this.view = view;
    }

    @Override
    public void hideFocus() {
        // Hides the focus view through a task posted to ThreadHandlers.mainHandler, not inline.
        ThreadHandlers.mainHandler.post(new FocusViewHideTask(this));
    }
}
