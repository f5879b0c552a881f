/*
 * Lets the user rotate and crop a photo delivered as a sticky MaskConfig, then either recognizes
 * the crop here or passes it to OcrResultActivity. Rotation is kept in degrees and applied twice:
 * updateCropView animates the view for the preview, and confirm rotates the cropped bitmap with a
 * Matrix. With source 3 the crop goes to OcrManager with the camera input language, and the
 * results go to an observer bound to this activity. Any other source posts the crop as a sticky
 * ThumbnailData and starts OcrResultActivity with the same source.
 */
package com.mr.wang.scan.camera;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;

import app.config.AppConfig;

import com.mr.wang.scan.R;
import com.mr.wang.scan.camera.ocr.OcrManager;
import com.mr.wang.scan.camera.ocr.RecognitionResultBean;
import com.mr.wang.scan.widget.CropImageView;

import app.ui.base.BaseActivity;
import app.history.MaskConfig;
import app.history.ThumbnailData;
import app.scan.camera.callbacks.PictureCropDismissListener;
import app.scan.camera.callbacks.OcrResultObserver2;
import app.translate.language.LanguageManager;
import app.scan.dialog.AlertHelper;
import app.scan.progress.ScanProgressDialog;
import app.support.Analytics;
import app.ads.store.ScreenMetrics;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 图片剪切
 */
public class PictureCropActivity extends BaseActivity {

    private CropImageView cropView;
    // 用户旋转的角度
    private int rotation = 0;
    /**
     * The crop view's size is read on the first rotation and cached; 0 means not read yet.
     */
    private int viewHeight;
    private int viewWidth;
    private int screenWidth;
    /**
     * Scale factor applied with the rotation animation, computed in updateCropView.
     */
    private float scale;
    private AlertHelper exitDialog;
    private int fromSource;
    /**
     * Becomes ThumbnailData.order, which OcrResultActivity uses to choose the OCR or card folder.
     */
    private int secondarySource;
    private Disposable cropDisposable;
    private ScanProgressDialog progressDialog;
    private boolean imageLoaded;
    private String recognizedText;
    private Observer<RecognitionResultBean> recognitionObserver = new OcrResultObserver2(this);


    /**
     * Both ints travel as intent extras and default to 0 when absent.
     */
    public static void launch(Activity activity, int from, int fromSec) {
        Intent intent = new Intent(activity, PictureCropActivity.class);
        intent.putExtra("fromOcr", from);
        intent.putExtra("fromOcrSEC", fromSec);
        activity.startActivity(intent);
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_crop);
    }

    @Override
    public void initViews() {
        screenWidth = ScreenMetrics.getScreenWidth(this);
        cropView = findViewById(R.id.iv_crop);
        cropView.setPointColor(getResources().getColor(R.color.colorPrimaryDark));
        cropView.setLineColor(getResources().getColor(R.color.colorPrimaryDark));
        cropView.setAutoScanEnable(false);

        fromSource = getIntent().getIntExtra("fromOcr", 0);
        secondarySource = getIntent().getIntExtra("fromOcrSEC", 0);
        ScanProgressDialog.Builder builder = new ScanProgressDialog.Builder(PictureCropActivity.this);
        builder.dismissListener = new PictureCropDismissListener(this);
        builder.title = "正在\"翻译\"图片中信息";
        progressDialog = builder.build();

    }

    @Override
    public void initData() {
        // Each tap turns the image a further 90 degrees counterclockwise. The angle is never
        // wrapped, so four taps leave -360.
        findViewById(R.id.rotate).setOnClickListener(v -> {
            rotation -= 90;
            updateCropView();
        });
        // Registering immediately delivers a MaskConfig posted before this screen opened to
        // picture.
        EventBus.getDefault().register(this);
        // The lambda reads exitDialog only when clicked, after the assignment at the end of
        // initData has run.
        findViewById(R.id.back).setOnClickListener(v -> exitDialog.showDiscardConfirm());
        findViewById(R.id.confirm).setOnClickListener(v -> {
            if (fromSource == 3) {
                Bitmap bitmap = cropView.crop();
                if (bitmap == null) {
                    AppConfig.showToast("图像裁剪失败");
                    return;
                }
                // 判断图片是否旋转
                if (rotation != 0) {
                    // The preview rotation is only a view animation, so the same angle is applied
                    // to the bitmap here. For example, -90 turns a 300x400 crop into 400x300, with
                    // filtering on.
                    Matrix matrix = new Matrix();
                    matrix.setRotate(rotation);
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                            bitmap.getHeight(), matrix, true);
                }

                OcrManager.recognizeWithLanguage(bitmap, LanguageManager.Holder.INSTANCE.getCameraInputLanguage()).subscribe(recognitionObserver);

            } else {
                ThumbnailData thumbnailData = new ThumbnailData();
                Bitmap bitmap = cropView.crop();
                if (bitmap == null) {
                    AppConfig.showToast("图像裁剪失败");
                    return;
                }
                // 判断图片是否旋转
                if (rotation != 0) {
                    Matrix matrix = new Matrix();
                    matrix.setRotate(rotation);
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                            bitmap.getHeight(), matrix, true);
                }

                thumbnailData.bitmap = bitmap;
                thumbnailData.order = secondarySource;
                // Posted sticky before the next screen starts, so OcrResultActivity still receives
                // it when it registers; that screen removes it in its onDestroy.
                EventBus.getDefault().postSticky(thumbnailData);
                Intent intent = new Intent(PictureCropActivity.this, OcrResultActivity.class);
                intent.putExtra("fromOcr", fromSource);
                startActivity(intent);
            }

        });
        exitDialog = new AlertHelper(this);
        Analytics.logEvent("open_crop", null);
    }

    @Override
    public void onBackPressed() {
        exitDialog.showDiscardConfirm();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the sticky MaskConfig stops a later crop screen from receiving the same photo
        // again.
        MaskConfig sticky = EventBus.getDefault().getStickyEvent(MaskConfig.class);
        if (sticky != null) {
            EventBus.getDefault().removeStickyEvent(sticky);
        }
        EventBus.getDefault().unregister(this);
        exitDialog.dismissAlert();
        // A still-showing progress dialog is dismissed so it does not outlive the activity's
        // window.
        Dialog dialog = progressDialog.dialog;
        if (dialog != null && dialog.isShowing()) {
            progressDialog.dialog.dismiss();
        }
        if (cropDisposable != null && !cropDisposable.isDisposed()) {
            cropDisposable.dispose();
        }
    }

    /**
     * Shrinks the view when a quarter turn would make a tall view wider than the screen. Example:
     * with screenWidth 1080, height 1500, width 1080 and rotation -90, -90 % 180 is -90, so the
     * scale is 1080/1500 = 0.72. At -180 the remainder is 0, so the scale stays 1.
     */
    private void updateCropView() {
        if (viewHeight == 0) {
            viewHeight = cropView.getHeight();
        }
        if (viewWidth == 0) {
            viewWidth = cropView.getWidth();
        }
        if (viewHeight >= viewWidth && rotation != 0 && rotation % 180 != 0 && rotation % 360 != 0) {
            scale = screenWidth * 1.0f / viewHeight * 1.0f;
        } else {
            scale = 1.0f;
        }

        // The rotation and scale are absolute targets, animated over 300 ms.
        cropView.animate().rotation(rotation).scaleX(scale).scaleY(scale)
                .setDuration(300);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void picture(MaskConfig config) {
        // A missing bitmap closes the screen with a toast instead of showing an empty crop view.
        if (config.bitmap == null) {
            finish();
            AppConfig.showToast("照片加载失败");
            return;
        }
        cropView.setImageToCrop(config.bitmap);
        int type = config.maskType;
        //这几种类型都旋转-90角度
        if (type == 2 || type == 5
                || type == 1 || type == 3) {
            // Posted to the view's queue rather than run now, so updateCropView reads the view's
            // size later than this call. Mask types 1, 2, 3 and 5 start one quarter turn
            // counterclockwise.
            cropView.post(() -> {
                rotation -= 90;
                updateCropView();
            });
        }
    }


    @Override
    public void finish() {
        super.finish();
        // Turns off the closing animation.
        overridePendingTransition(0, 0);

    }

    public static void updateProgressMessage(PictureCropActivity activity, String message) {
        activity.progressDialog.updateMessage(message);
    }

    public static void showProgress(PictureCropActivity activity) {
        activity.progressDialog.showProgress();
    }

    public static void hideProgress(PictureCropActivity activity) {
        activity.progressDialog.hideProgress();
    }

    public static Disposable setCropDisposable(PictureCropActivity activity, Disposable disposable) {
        activity.cropDisposable = disposable;
        return disposable;
    }

    public static String setRecognizedText(PictureCropActivity activity, String text) {
        activity.recognizedText = text;
        return text;
    }

    /**
     * imageLoaded and recognizedText are changed only through these static helpers.
     */
    public static boolean isImageLoaded(PictureCropActivity activity) {
        return activity.imageLoaded;
    }

    public static boolean setImageLoaded(PictureCropActivity activity, boolean loaded) {
        activity.imageLoaded = loaded;
        return loaded;
    }

    public static String getRecognizedText(PictureCropActivity activity) {
        return activity.recognizedText;
    }
}
