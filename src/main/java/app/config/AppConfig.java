package app.config;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.widget.Toast;

import app.ads.store.ScreenMetrics;
import app.history.DeleteFinishCallback;
import app.history.SaveFinishCallback;
import app.support.ShareHelper;
import app.support.SpHelper;

import com.mr.wang.scan.bean.HistoryBean;

import io.reactivex.Observable;

import java.util.List;

import org.litepal.Operator;

import translate.core.SelectionState;

/**
 * App-wide state and helpers that the screens share: the context, toasts, the clipboard and the history
 * saved through LitePal.
 */
public class AppConfig {

    public static Context context;
    public static Context appContext;
    public static Application application;
    public static boolean debug;
    public static boolean selectionA;
    public static boolean selectionB;
    public static SelectionState selectionState;

    public static void showToast(String message) {
        Toast.makeText(appContext, message, Toast.LENGTH_SHORT).show();
    }

    public static void showMessage(String message) {
        showToast(message);
    }

    public static int dpToPx(Context ctx, float dp) {
        return ScreenMetrics.dpToPx(ctx, dp);
    }

    public static boolean hasText(String text) {
        return !TextUtils.isEmpty(text);
    }

    /**
     * Copies the text; false when there is nothing to copy.
     */
    public static boolean copyToClipboard(String text) {
        ShareHelper.SingletonHolder.instance.copyToClipboard(text);
        return hasText(text);
    }

    /**
     * The channel named by the manifest's UMENG_CHANNEL meta-data.
     */
    public static String getChannel(Context ctx) throws PackageManager.NameNotFoundException {
        ApplicationInfo info = ctx.getPackageManager()
                .getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
        return info.metaData == null ? "" : info.metaData.getString("UMENG_CHANNEL", "");
    }

    /**
     * Whether a created code is saved to history; the settings switch writes the key.
     */
    public static boolean isAutoSave() {
        return SpHelper.getDefault().getBoolean("db_auto_save", true);
    }

    public static boolean isSaveEnabled() {
        return isAutoSave();
    }

    public static void saveHistory(HistoryBean bean, boolean showResult) {
        bean.saveAsync().listen(new SaveFinishCallback(bean, showResult));
    }

    public static void deleteHistory(HistoryBean bean) {
        bean.deleteAsync().listen(new DeleteFinishCallback(bean));
    }

    /**
     * Deletes each entry of the list and emits the list once all are gone.
     */
    public static Observable<List<HistoryBean>> deleteHistory(List<HistoryBean> beans) {
        return Observable.fromCallable(() -> {
            for (HistoryBean bean : beans) {
                deleteHistory(bean);
            }
            return beans;
        });
    }

    /**
     * The newest entries first, at most limit of them.
     */
    public static <T> List<T> loadAll(Class<T> cls, int limit) {
        return Operator.order("createtime desc").limit(limit).find(cls);
    }
}
