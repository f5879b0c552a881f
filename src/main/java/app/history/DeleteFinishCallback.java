/*
 * LitePal update-or-delete callback. When at least one row was affected, it sets the HistoryBean's
 * operation to 1, passes a non-empty image url to LanguageCache.deleteFile, and posts the bean on
 * the default EventBus. Zero affected rows does nothing.
 */
package app.history;

import android.text.TextUtils;

import app.storage.LanguageCache;

import com.mr.wang.scan.bean.HistoryBean;

import org.greenrobot.eventbus.EventBus;
import org.litepal.crud.callback.UpdateOrDeleteCallback;

public final class DeleteFinishCallback implements UpdateOrDeleteCallback {
    public final HistoryBean bean;

    public DeleteFinishCallback(HistoryBean bean) {
        this.bean = bean;
    }

    @Override
    public void onFinish(int rowsAffected) {
        if (rowsAffected != 0) {
            bean.setOperation(1);
            String imgUrl = bean.getImgUrl();
            if (!TextUtils.isEmpty(imgUrl))
                LanguageCache.deleteFile(imgUrl);
            EventBus.getDefault().post(bean);
        }
    }
}
