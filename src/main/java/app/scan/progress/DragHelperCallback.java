/*
 * Lets the drag view of a TranslateContainerView be dragged vertically and, on release, snaps it
 * to one of three rest positions: the top, a middle position, or a peek position near the bottom.
 * atBottom records whether the last snap went to the bottom, and a redraw is requested after the
 * target is set.
 */
package app.scan.progress;

import android.support.annotation.NonNull;
import android.support.v4.widget.ViewDragHelper;
import android.view.View;

import com.mr.wang.scan.widget.TranslateContainerView;

public class DragHelperCallback extends ViewDragHelper.Callback {

    public final TranslateContainerView view;

    public DragHelperCallback(TranslateContainerView view) {
        this.view = view;
    }

    //何时开始检测触摸事件
    @Override
    public boolean tryCaptureView(View child, int pointerId) {
        return child == TranslateContainerView.getDragView(view);
    }

    //拖动结束后的收手动作回调
    @Override
    public void onViewReleased(View child, float xvel, float yvel) {
        // middle centers the content in the container; e.g. a total of 1000 and content of 400
        // give 300. A release at a top of 150 or less goes to 0, above 650 goes to 1000 minus the
        // peek height, and anything between goes to 300.
        int middle = (TranslateContainerView.getTotalHeight(view) - TranslateContainerView.getContentHeight(view)) / 2;
        int top = TranslateContainerView.getDragView(view).getTop();
        // 选择最近的一个Y的位置
        if (top <= middle / 2) {
            TranslateContainerView.getDragHelper(view).settleCapturedViewAt(0, 0);
            view.atBottom = false;
        } else if (TranslateContainerView.getDragView(view).getTop() <= middle / 2 || TranslateContainerView.getDragView(view).getTop() > (TranslateContainerView.getTotalHeight(view) + middle) / 2) {
            if (TranslateContainerView.getDragView(view).getTop() > (TranslateContainerView.getTotalHeight(view) + middle) / 2) {
                TranslateContainerView.getDragHelper(view).settleCapturedViewAt(0, TranslateContainerView.getTotalHeight(view) - TranslateContainerView.getPeekHeight(view));
                view.atBottom = true;
            } else {
                return;
            }
        } else {
            TranslateContainerView.getDragHelper(view).settleCapturedViewAt(0, middle);
            view.atBottom = false;
        }
        view.invalidate();
    }

    @Override
    public void onViewCaptured(@NonNull View capturedChild, int activePointerId) {
    }

    //控制上下拖动方向
    @Override
    public int clampViewPositionVertical(View child, int top, int dy) {
        //child 为捕获到的View对象
        //top 为当前的Y的位置
        //dy 为y的变化量
        if (top <= 0) top = 0;
        // A downward drag may overshoot the container by 30%, so with a total height of 1000 the
        // top stops at 1300, and it never goes above 0.
        if (top >= TranslateContainerView.getTotalHeight(view) * 1.3) {
            top = (int) (TranslateContainerView.getTotalHeight(view) * 1.3);
        }
        return top;
    }
}
