/*
 * Observer of the list deletion on the card screen. It shows the loading view on subscribe and
 * hides it on completion or error. On success it drops the deleted entries from the adapter and
 * leaves edit mode.
 */
package app.scan.camera.callbacks;

import app.config.AppConfig;
import app.scan.adapter.HistoryAdapter;

import com.mr.wang.scan.bean.HistoryBean;
import com.mr.wang.scan.camera.MyCardActivity;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * Takes the deleted entries off the list and leaves edit mode.
 */
public class MyCardDeleteObserver implements Observer<List<HistoryBean>> {
    public final MyCardActivity activity;

    public MyCardDeleteObserver(MyCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSubscribe(Disposable d) {
        MyCardActivity.showLoading(activity);
    }

    @Override
    public void onNext(List<HistoryBean> deleted) {
        // removeAll matches the entries through HistoryBean's equals.
        HistoryAdapter adapter = MyCardActivity.getAdapter(activity);
        adapter.items.removeAll(deleted);
        // The selection is cleared before edit mode is toggled off, so no stale checked entries
        // remain.
        adapter.selectedItems.clear();
        adapter.toggleEditMode();
        // Loading stays visible here and is hidden by onComplete, which follows this call.
        activity.updateUi();
    }

    @Override
    public void onError(Throwable e) {
        // The list is left unchanged and edit mode stays on.
        AppConfig.showToast("删除失败");
        MyCardActivity.hideLoading(activity);
    }

    @Override
    public void onComplete() {
        MyCardActivity.hideLoading(activity);
    }
}
