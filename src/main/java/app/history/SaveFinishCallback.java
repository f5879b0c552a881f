/*
 * LitePal save callback. On success it sets the HistoryBean's operation to 0, posts the bean on
 * the default EventBus, and shows a message only if showResult was set. A failed save does
 * nothing.
 */
package app.history;

import app.config.AppConfig;

import com.mr.wang.scan.bean.HistoryBean;

import org.greenrobot.eventbus.EventBus;
import org.litepal.crud.callback.SaveCallback;

public final class SaveFinishCallback implements SaveCallback {
    public final HistoryBean bean;
    public final boolean showResult;

    public SaveFinishCallback(HistoryBean bean, boolean showResult) {
        this.bean = bean;
        this.showResult = showResult;
    }

    @Override
    public void onFinish(boolean success) {
        if (success) {
            bean.setOperation(0);
            EventBus.getDefault().post(bean);
        }
        if (success && showResult)
            AppConfig.showMessage("\u4fdd\u5b58\u6210\u529f");
    }
}
