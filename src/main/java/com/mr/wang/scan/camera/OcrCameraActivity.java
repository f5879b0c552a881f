/*
 * Camera screen for text recognition that, for type 1 or 2, also shows a card outline mask and
 * title tabs. The type extra set by start decides in initViews whether the mask and tabs show,
 * which titles the tabs get and the first mask; OcrMaskSelectListener then switches the mask as
 * tabs change. The shutter shows the loading dialog and calls cameraPreview.decodeCrop with an
 * OcrPreviewFrameCallback, while a picked image is saved through AppConfig.saveCapture and passed
 * to OcrLocalPictureObserver. These callbacks reach the screen through the static helpers, and
 * requestDisposable holds the running request so closing the loading dialog or destroying the
 * screen disposes it.
 */
package com.mr.wang.scan.camera;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.config.AppConfig;

import com.mr.wang.scan.R;
import com.mr.wang.scan.widget.CameraMaskView;
import com.mr.wang.scan.widget.coustomTab.CommonTabLayout;
import app.ads.store.ScreenMetrics;
import app.scan.camera.callbacks.BaseCameraActivity;
import app.scan.camera.callbacks.OcrLocalPictureObserver;
import app.scan.camera.callbacks.OcrMaskSelectListener;
import app.scan.camera.callbacks.OcrPreviewFrameCallback;
import app.history.CaptureSettings;
import app.support.Analytics;
import app.scan.progress.CatLoadingDialog;
import com.scanner.app.ui.widget.tab.TabEntity;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

public class OcrCameraActivity extends BaseCameraActivity {
    public ImageView takePhotoButton;
    public CameraMaskView maskView;

    public CommonTabLayout tabLayout;
    public String[] licenseTabTitles = {"驾驶证", "户口本", "营业执照", "其他"};
    public String[] cardTabTitles = {"身份证", "银行卡"};

    public Disposable requestDisposable;
    public CatLoadingDialog loadingDialog;
    /**
     * Set when the shutter is tapped; while true, later taps start nothing.
     */
    public boolean capturing = false;
    /**
     * Type extra from the Intent: 1 gives the two card tabs, 2 the four license tabs, any other
     * value hides the mask and tabs.
     */
    public int cardType;

    public View rootView;

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_ocr_camera);
    }

    @Override
    public void initViews() {
        super.initViews();

        takePhotoButton = findViewById(R.id.takePhoto);

        rootView = findViewById(R.id.root);

        takePhotoButton.setOnClickListener(v -> {
            if (capturing) return;

            capturing = true;

            // The camera orientation is read before capture and passed to the frame callback.
            int rotation = cameraPreview.getCameraOrientation();

            // The dialog is shown before decoding starts, so it is already up while the frame is
            // processed.
            startRecognition();

            cameraPreview.decodeCrop(null, new OcrPreviewFrameCallback(this, rotation));
        });

        maskView = findViewById(R.id.mask_view);
        tabLayout = findViewById(R.id.tab_layout);

        ArrayList<TabEntity> data = new ArrayList<>();

        Intent intent = getIntent();
        cardType = intent.getIntExtra("type", 0);
        if (cardType == 1 || cardType == 2) {
            Analytics.logEvent("open_card", null);
            maskView.setVisibility(View.VISIBLE);

            if (cardType == 1) {
                ViewGroup.LayoutParams params = tabLayout.getLayoutParams();
                // Width is half the screen plus 20dp; for example a 1080px screen at density 3
                // gives 540 + 60 = 600px.
                params.width = ScreenMetrics.dpToPx(getApplicationContext(), 20f) + ScreenMetrics.getScreenWidth(getApplicationContext()) / 2;
                tabLayout.setLayoutParams(params);
                for (int i = 0; i < cardTabTitles.length; i++) {
                    // The icon arguments are -1 because TabItem keeps only the title.
                    data.add(new TabItem(cardTabTitles[i], -1, -1));
                }
            } else {
                for (int i = 0; i < licenseTabTitles.length; i++) {
                    data.add(new TabItem(licenseTabTitles[i], -1, -1));
                }
            }

            tabLayout.setTabData(data);
        } else {
            Analytics.logEvent("open_ocr", null);
            maskView.setVisibility(View.GONE);
            tabLayout.setVisibility(View.GONE);
        }

        // The mask starts on the first tab's card (type 2 without tabs). The tab listener switches it using toMaskType.
        maskView.setMaskType(data.isEmpty() ? 2 : toMaskType(data.get(0).getTitle()));

        findViewById(R.id.back).setOnClickListener(v -> onBackPressed());

        // Attached for every type; with no tabs data is empty and the tab layout is hidden.
        tabLayout.setOnTabSelectListener(new OcrMaskSelectListener(this, data));
    }

    @Override
    public void startCamera() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing the request keeps its result from reaching a destroyed screen.
        if (requestDisposable != null && !requestDisposable.isDisposed()) {
            requestDisposable.dispose();
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // Cleared so a later startRecognition builds a fresh dialog.
        loadingDialog = null;
    }

    public static void start(Activity activity, int type) {
        Intent intent = new Intent(activity, OcrCameraActivity.class);
        // Read back in initViews and onNewIntent; a missing extra counts as 0, the plain text
        // mode.
        intent.putExtra("type", type);
        activity.startActivity(intent);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Updates getIntent so the check below and a recreated screen both see the new type.
        setIntent(intent);

        // Another type rebuilds the screen, so the tabs and the mask listener follow it.
        if (getIntent().getIntExtra("type", 0) != cardType) {
            recreate();
            return;
        }
        // Reached only when the type matches, so this keeps the same value and only the visibility
        // is refreshed.
        cardType = getIntent().getIntExtra("type", 0);
        if (cardType == 1 || cardType == 2) {
            maskView.setVisibility(View.VISIBLE);
        } else {
            maskView.setVisibility(View.GONE);
            tabLayout.setVisibility(View.GONE);
        }
    }

    @CameraMaskView.MaskType
    public final int toMaskType(String type) {
        // The first five tab titles map to mask types 1 to 5; any other title, including the last
        // license tab, gives 6.
        switch (type) {
            case "身份证":
                return 1;
            case "银行卡":
                return 2;
            case "驾驶证":
                return 3;
            case "户口本":
                return 4;
            case "营业执照":
                return 5;
            default:
                return 6;
        }
    }

    public final void startRecognition() {
        // The dialog is built once and reused; its dismiss callback disposes and clears any
        // running request, cancelling it.
        if (loadingDialog == null) {
            loadingDialog = new CatLoadingDialog();
            loadingDialog.dismissCallback = () -> {
                if (requestDisposable != null && !requestDisposable.isDisposed()) {
                    requestDisposable.dispose();
                    requestDisposable = null;
                }
            };
        }
        loadingDialog.show(this);
    }

    @Override
    public void onImagePicked(String path) {
        CaptureSettings settings = new CaptureSettings();

        settings.content = path;
        // The picked path is stored as capture content and the save result is handed to the
        // observer.
        AppConfig.saveCapture(settings, true)
                .subscribe(new OcrLocalPictureObserver(this));
    }

    /**
     * Dismisses only a dialog that is showing; the disposal of the request lives in the dismiss
     * callback set in startRecognition.
     */
    public static void cancelRecognition(OcrCameraActivity activity) {
        if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
            activity.loadingDialog.dismiss();
        }
    }
    public static int typeOf(OcrCameraActivity activity, String type) {
        return activity.toMaskType(type);
    }

    public static CameraMaskView getMaskView(OcrCameraActivity activity) {
        return activity.maskView;
    }

    /**
     * Stores the request so onDestroy and the loading dialog's dismiss callback can dispose it.
     */
    public static Disposable setSubscription(OcrCameraActivity activity, Disposable subscription) {
        activity.requestDisposable = subscription;
        return subscription;
    }

    public static View getRootView(OcrCameraActivity activity) {
        return activity.rootView;
    }

    public static int getCardType(OcrCameraActivity activity) {
        return activity.cardType;
    }

    public static void restartRecognition(OcrCameraActivity activity) {
        activity.startRecognition();
    }

    /**
     * Tab entry that carries only a title; the selected and unselected icon arguments are ignored.
     */
    public class TabItem implements TabEntity {
        public String title;

        public TabItem(String title, int selected, int unselected) {
            this.title = title;
        }

        @Override
        public String getTitle() {
            return title;
        }
    }
}
