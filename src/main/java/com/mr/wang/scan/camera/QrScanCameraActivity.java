/*
 * Camera screen that decodes QR codes and barcodes from preview frames and chooses a result
 * handler by the type of the decoded content. Frame processing stops on each result, while the
 * loading dialog shows and in onStop. It restarts when the result dialog calls onDismiss, in
 * hideLoading, and in startCamera unless a result and the loading dialog are both showing. The
 * scan tab stays on this screen, while the create tab opens CreateQrCodeActivity. A picked image
 * is saved as CaptureSettings and loaded by an observer bound to this activity.
 */
package com.mr.wang.scan.camera;

import android.content.Intent;
import android.os.Vibrator;
import android.view.View;
import android.widget.TextView;

import app.config.AppConfig;

import com.mr.wang.camera.widget.ScanBoxView;
import com.mr.wang.scan.R;
import com.mr.wang.scan.bean.HistoryBean;
import com.mr.wang.scan.camera.qr.CreateQrCodeActivity;

import app.scan.result.ScanResult2;
import app.scan.preview.FrameProcessor;
import app.history.CaptureSettings;
import app.scan.camera.callbacks.BaseCameraActivity;
import app.scan.camera.callbacks.BitmapLoadObserver;
import app.scan.camera.callbacks.ScanButtonStateRunnable;
import app.qrcode.ui.QrContentParser;
import app.scan.result.SearchAction;
import app.scan.result.WebSearch;
import app.scan.result.ResultActionDialog;
import app.scan.result.EmailResultHandler;
import app.scan.result.UrlResultHandler;
import app.scan.result.UrlResultHandler2;
import app.scan.result.WifiResultHandler;
import app.scan.result.VCardResultHandler;
import app.support.Analytics;
import app.scan.progress.CatLoadingDialog;

/**
 * 二维码业务扫描界面
 */
public class QrScanCameraActivity extends BaseCameraActivity implements View.OnClickListener, ResultActionDialog.DismissListener {

    private ScanBoxView scanBox;
    private SearchAction scanDecoder;
    private TextView scanQrTab;
    private TextView createQrTab;
    /**
     * Created on first use by showLoading and reused.
     */
    private CatLoadingDialog loadingDialog;
    //暂存回调
    private Runnable pendingRunnable = new ScanButtonStateRunnable(this);

    @Override
    public void initLayout() {
        setContentView(R.layout.layout_camera_activity);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The scan line animates only while the screen is in the foreground; onStop stops both the
        // animation and frame processing.
        scanBox.startScanAnimation();
    }


    @Override
    protected void onStop() {
        super.onStop();
        scanBox.stopScanAnimation();
        cameraPreview.stopFrames(FrameProcessor.expectedMode);
    }


    @Override
    public void initViews() {
        super.initViews();
        scanBox = findViewById(R.id.scan_box);
        scanQrTab = findViewById(R.id.scan_qr);
        createQrTab = findViewById(R.id.create_qr);

        findViewById(R.id.back).setOnClickListener(v -> onBackPressed());
        Analytics.logEvent("open_qr", null);
    }

    @Override
    public void initData() {
        // 相机的基本相关配置
        cameraPreview.setPreviewListener(this);
        recentImage.setOnClickListener(this::onRecentClick);
        focusView = findViewById(R.id.focus_view);
        focusView.setCameraManager(cameraPreview.getCameraManager());
        scanQrTab.setOnClickListener(this);
        createQrTab.setOnClickListener(this);
        scanQrTab.setSelected(true);
        createQrTab.setSelected(false);
    }

    @Override
    public void startCamera() {
        //恢复
        cameraPreview.startFrames(FrameProcessor.expectedMode);
        cameraPreview.setQrCropRect(scanBox.getFramingRect());
        if (scanDecoder != null && scanDecoder.isResultShowing() && loadingDialog != null && loadingDialog.isShowing()) {
            cameraPreview.stopFrames(FrameProcessor.expectedMode);
        } else {
            cameraPreview.startFrames(FrameProcessor.expectedMode);
        }

        pendingRunnable.run();
    }

    @Override
    public void onCameraClosed() {
    }


    @Override
    public void onResult(ScanResult2 newResult) {
        // An empty result leaves the frames running so scanning continues.
        if (newResult == null || newResult.text == null) {
            AppConfig.showToast("未扫描到二维码");
            return;
        }
        if (cameraPreview != null) {
            // Frames stop first, so no new result arrives while this one is handled.
            cameraPreview.stopFrames(FrameProcessor.expectedMode);
        }
        // 关闭正在显示的结果弹窗
        if (scanDecoder != null && scanDecoder.isResultShowing()) {
            scanDecoder.dismissResult();
        }

        String qrText = newResult.text;
        int type;
        //解析类型
        if (newResult.isQrCode) {
            type = QrContentParser.DefaultHolder.INSTANCE.parseResultType(qrText);
        } else {
            type = HistoryBean.TYPE_QR_SCAN_BAR;
        }
        switch (type) {
            case HistoryBean.TYPE_QR_TEXT:
                scanDecoder = new UrlResultHandler2(this, type, qrText, true);
                break;
            case HistoryBean.TYPE_QR_LINK:
                scanDecoder = new UrlResultHandler(this, type, qrText, true);
                break;
            case HistoryBean.TYPE_QR_WIFI:
                scanDecoder = new WifiResultHandler(this, type, qrText, true);
                break;
            case HistoryBean.TYPE_QR_EMAIL:
                scanDecoder = new EmailResultHandler(this, type, qrText, true);
                break;
            case HistoryBean.TYPE_QR_CONTRACT:
                scanDecoder = new VCardResultHandler(this, type, qrText, true);
                break;
            case HistoryBean.TYPE_QR_SCAN_BAR:
                scanDecoder = new WebSearch(this, type, qrText, true);
                break;
            // An unknown type gets no handler, so no result dialog will trigger onDismiss; the
            // preview's scan mode is set here instead.
            default:
                scanDecoder = null;
                break;

        }
        if (scanDecoder != null) {
            scanDecoder.prepareText();
            //二维码扫码结果展示弹窗
            Analytics.logEvent("qr_dialog", null);
        } else {
            if (cameraPreview != null) {
                cameraPreview.setScanMode(FrameProcessor.expectedMode);
            }
        }
        // 震动提示
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // Every non-null result vibrates for 200 ms, including one of unknown type.
        vibrator.vibrate(200);
    }

    /**
     * Frame processing pauses while the dialog shows. The dismiss callback is empty, so closing
     * the dialog by itself does not restart frames.
     */
    public static void showLoading(QrScanCameraActivity instance) {
        if (instance.loadingDialog == null) {
            instance.loadingDialog = new CatLoadingDialog();
            instance.loadingDialog.dismissCallback = () -> {
            };
        }
        instance.loadingDialog.show(instance);
        instance.cameraPreview.stopFrames(FrameProcessor.expectedMode);
    }

    public static void hideLoading(QrScanCameraActivity instance) {
        if (instance.loadingDialog != null && instance.loadingDialog.isShowing()) {
            instance.loadingDialog.dismiss();
        }
        // Frames restart even if the dialog was not showing.
        instance.cameraPreview.startFrames(FrameProcessor.expectedMode);
    }

    public static TextView getScanQrTab(QrScanCameraActivity instance) {
        return instance.scanQrTab;
    }

    public static TextView getCreateQrTab(QrScanCameraActivity instance) {
        return instance.createQrTab;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.scan_qr:
                scanQrTab.setSelected(true);
                createQrTab.setSelected(false);
                break;
            case R.id.create_qr:
                //跳转
                createQrTab.setSelected(true);
                scanQrTab.setSelected(false);
                Analytics.logEvent("open_create_qr", null);
                startActivity(new Intent(this, CreateQrCodeActivity.class));
                break;
        }
    }


    @Override
    public void onDismiss() {
        // Resumes decoding once the result dialog closes.
        if (cameraPreview != null) {
            cameraPreview.startFrames(FrameProcessor.expectedMode);
        }
    }

    @Override
    public void onImagePicked(String content) {
        // The picked content is wrapped in CaptureSettings and saved with the flag true;
        // BitmapLoadObserver, built with this activity, receives the result.
        CaptureSettings settings = new CaptureSettings();
        settings.content = content;
        AppConfig.saveCapture(settings, true)
                .subscribe(new BitmapLoadObserver(this));
    }
}
