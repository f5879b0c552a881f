/*
 * Static state and helpers shared by the screens. Toasts and picture loading use appContext, so it
 * must be set before they are called. History entries are saved and deleted through LitePal's
 * async calls. Pictures are loaded either from file paths or from content uris, and camera JPEGs
 * are rotated, cropped and scaled here before OCR.
 */
package app.config;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.hardware.Camera;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import app.ads.store.ScreenMetrics;
import app.history.CaptureSettings;
import app.history.DeleteFinishCallback;
import app.history.SaveFinishCallback;
import app.support.ShareHelper;
import app.support.SpHelper;

import com.mr.wang.scan.bean.HistoryBean;

import com.google.zxing.client.android.camera.CameraConfigurationUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import java.util.List;

import org.litepal.Operator;

import translate.core.SelectionState;

/**
 * App-wide state and helpers that the screens share: the context, toasts, the clipboard and the history
 * saved through LitePal.
 */
public class AppConfig {

    public static Context context;
    /**
     * Used by showToast and saveCapture; both fail while it is null.
     */
    public static Context appContext;
    public static Application application;
    public static boolean debug;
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
        // The copy is always attempted; the result only says whether there was text, so null or ""
        // returns false.
        ShareHelper.SingletonHolder.instance.copyToClipboard(text);
        return hasText(text);
    }

    /**
     * The channel named by the manifest's UMENG_CHANNEL meta-data.
     */
    public static String getChannel(Context ctx) throws PackageManager.NameNotFoundException {
        // Throws NameNotFoundException if the package name is not found.
        ApplicationInfo info = ctx.getPackageManager()
                .getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
        // Returns "" both when the manifest has no meta-data and when the key is missing.
        return info.metaData == null ? "" : info.metaData.getString("UMENG_CHANNEL", "");
    }

    /**
     * Whether a created code is saved to history; the settings switch writes the key.
     */
    public static boolean isAutoSave() {
        // Defaults to true until the switch has written the key.
        return SpHelper.getDefault().getBoolean("db_auto_save", true);
    }

    public static boolean isSaveEnabled() {
        return isAutoSave();
    }

    public static void saveHistory(HistoryBean bean, boolean showResult) {
        // The save runs asynchronously; SaveFinishCallback gets the bean and whether to show the
        // result.
        bean.saveAsync().listen(new SaveFinishCallback(bean, showResult));
    }

    public static void deleteHistory(HistoryBean bean) {
        bean.deleteAsync().listen(new DeleteFinishCallback(bean));
    }

    /**
     * Deletes each entry of the list and emits the list once all are gone.
     */
    public static Observable<List<HistoryBean>> deleteHistory(List<HistoryBean> beans) {
        // Lazy: nothing is deleted until the Observable is subscribed, and the loop runs on the
        // subscriber's scheduler. Each entry goes through the async single delete above, which
        // reports through DeleteFinishCallback.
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
        // The entity's table must have a createtime column; the limit counts rows, so 20 returns
        // at most the 20 newest.
        return Operator.order("createtime desc").limit(limit).find(cls);
    }

    /**
     * Switches the camera's flash lamp; false when the camera refuses or is gone.
     */
    public static boolean setTorch(Camera camera, boolean on) {
        // Any exception, such as one from a released camera or from a failed setParameters, makes
        // the result false.
        try {
            Camera.Parameters parameters = camera.getParameters();
            CameraConfigurationUtils.setTorch(parameters, on);
            camera.setParameters(parameters);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Loads the picture at settings.content (a file path or a content uri); with async the work runs
     * on a worker thread and the bitmap arrives on the main thread.
     */
    public static Observable<Bitmap> saveCapture(CaptureSettings settings, boolean async) {
        Observable<Bitmap> load = Observable.fromCallable(() -> {
            Uri uri = Uri.parse(settings.content);
            // Try-with-resources closes the stream on both success and failure.
            try (InputStream in = uri.getScheme() == null ? new FileInputStream(settings.content)
                    : appContext.getContentResolver().openInputStream(uri)) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                // decodeStream returns null for data that is not an image; the IOException turns
                // this into onError for the subscriber.
                if (bitmap == null) throw new IOException("not a picture: " + settings.content);
                return bitmap;
            }
        });
        // Without async, the work runs on the thread that subscribes.
        return async ? load.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()) : load;
    }

    /**
     * The JPEG turned by rotation degrees, cut to crop (kept inside the picture) and scaled.
     */
    public static Bitmap decodeCroppedBitmap(byte[] jpeg, Rect crop, int rotation, float scale) {
        Bitmap picture = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        Matrix matrix = new Matrix();
        // The rotation comes first, so crop is given in the coordinates of the rotated picture.
        matrix.setRotate(rotation);
        picture = Bitmap.createBitmap(picture, 0, 0, picture.getWidth(), picture.getHeight(), matrix, true);
        // A copy, because intersect changes the rect in place and the caller's crop must stay as
        // it was.
        Rect area = new Rect(crop);
        // Clamps the crop to the picture: with a 1000x800 picture, crop (900,700,1200,900) becomes
        // (900,700,1000,800), which is 100x100. If there is no overlap at all, the whole picture
        // is used.
        if (!area.intersect(0, 0, picture.getWidth(), picture.getHeight())) area.set(0, 0, picture.getWidth(), picture.getHeight());
        matrix.setScale(scale, scale);
        // The scale is applied while cutting: a 100x100 area with scale 0.5 gives a 50x50 bitmap,
        // and scale 1.0 keeps the size.
        return Bitmap.createBitmap(picture, area.left, area.top, area.width(), area.height(), matrix, true);
    }
}
