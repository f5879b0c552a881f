package camera.view;

import com.mr.wang.camera.widget.FocusParentView;

import app.scan.core.camera.Handlers;
import app.scan.preview.FocusCallback;

public class FocusViewCallbackImpl implements FocusCallback {

    public final FocusParentView view;

    public FocusViewCallbackImpl(FocusParentView view) {
        this.view = view;
    }

    @Override
    public void hideFocus() {
        // Hides the focus view through a task posted to Handlers.mainHandler, not inline.
        Handlers.mainHandler.post(new FocusViewHideTask(this));
    }
}
