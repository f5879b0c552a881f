/*
 * Shows a camera screen that captures a cropped photo, or takes a picked local image, and hands it
 * on for translation, with flag icons for the chosen input and target languages. A shutter tap
 * sets takingPhoto, shows the loading dialog through startCapture and passes the current
 * orientation into a PictureCallback given to cameraPreview.decodeCrop. The static helpers let
 * callback classes reach this activity's views, dialog and disposable. A disposable stored through
 * setDisposable is disposed when the loading dialog runs its dismiss callback or when the activity
 * is destroyed. Language changes arrive as LanguageItem events on the EventBus while the activity
 * is registered, from initViews until onDestroy.
 */
package com.mr.wang.scan.camera.translate;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import app.config.AppConfig;

import com.mr.wang.camera.widget.CameraPreview;
import com.mr.wang.scan.R;

import app.history.CaptureSettings;
import app.scan.camera.callbacks.BaseCameraActivity;
import app.scan.progress.CatLoadingDialog;
import app.translate.language.LanguageItem;
import app.translate.language.LanguageManager;
import app.translate.language.LocalPictureObserver;
import app.translate.language.PictureCallback;

import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TranslateActivity extends BaseCameraActivity {

    /**
     * 输入语言
     */
    public ImageView inputImage;

    public ImageView targetImage;

    public View rootView;

    public Intent languageIntent;

    public Disposable disposable;



    public CatLoadingDialog loadingDialog;

    public boolean takingPhoto = false;

    /**
     * Dismisses the dialog only when it exists and is showing; the dialog object itself is kept,
     * so startCapture can show it again.
     */
    public static void stopCapture(TranslateActivity activity) {
        if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
            activity.loadingDialog.dismiss();
        }
    }

    @Override
    public void onImagePicked(String path) {
        CaptureSettings settings = new CaptureSettings();
        settings.content = path;
        // The picked path is wrapped in a CaptureSettings and passed to AppConfig.saveCapture, and
        // the returned stream is observed by a LocalPictureObserver that holds this activity.
        AppConfig.saveCapture(settings, true).subscribe(new LocalPictureObserver(this));
    }

    @Override
    public void initViews() {
        super.initViews();
        inputImage = findViewById(R.id.input);
        targetImage = findViewById(R.id.target);
        rootView = findViewById(R.id.root);

        inputImage.setOnClickListener(this);
        targetImage.setOnClickListener(this);

        languageIntent = new Intent(this, LanguageActivity.class);
        // Paired with the unregister in onDestroy; updateLanguage receives only events posted
        // after this call.
        EventBus.getDefault().register(this);

        // The saved input language is an OCR key such as ENG; its flag is the one of the matching language code.
        for (LanguageItem item : LanguageManager.Holder.INSTANCE.getLanguageItems(false))
            if (item.inputCode.equals(LanguageManager.Holder.INSTANCE.getCameraInputLanguage())) inputImage.setImageDrawable(LanguageManager.Holder.INSTANCE.getFlagDrawable(item.code));
        // Unlike the input flag, the target flag is looked up directly from the saved target code,
        // with no search through the language list.
        targetImage.setImageDrawable(LanguageManager.Holder.INSTANCE.getFlagDrawable(LanguageManager.Holder.INSTANCE.getCameraTargetLanguage()));

        findViewById(R.id.takePhoto).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.takePhoto:
            {
                // Ignores further shutter taps while takingPhoto is set, so a second capture
                // cannot start on top of the first.
                if (takingPhoto)
                    return;
                takingPhoto = true;
                // The camera orientation is read before the loading dialog is shown and passed to
                // the callback, so the picture is turned by the orientation that was active when
                // the shutter was pressed.
                int rotation = cameraPreview.getCameraOrientation();
                startCapture();
                cameraPreview.decodeCrop(null, new PictureCallback(this, rotation));
                break;
            }
            case R.id.input:

                // One intent is reused for both pickers, so this extra is overwritten on every
                // tap. 2 picks the input language and 3 the target, matching the languageType values
                // handled in updateLanguage.
                languageIntent.putExtra(LanguageActivity.EXTRA_LANGUAGE_TYPE, 2);
                startActivity(languageIntent);
                break;
            case R.id.target:
                languageIntent.putExtra(LanguageActivity.EXTRA_LANGUAGE_TYPE, 3);
                startActivity(languageIntent);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops any pending work stored through setDisposable, so it cannot reach this activity
        // after it is destroyed.
        if (disposable != null && !disposable.isDisposed()){
            disposable.dispose();
        }

        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // Clearing the field makes a later startCapture build a new dialog with a new dismiss
        // callback.
        loadingDialog = null;
        EventBus.getDefault().unregister(this);
    }

    /**
     * Overrides the base hook with an empty body, so a call to startCamera does nothing in this
     * activity.
     */
    @Override
    public void startCamera() {

    }

    public static View getRootView(TranslateActivity activity) {
        return activity.rootView;
    }

    public static CameraPreview getCameraPreview(TranslateActivity activity) {
        return activity.cameraPreview;
    }

    public static void setDisposable(TranslateActivity activity, Disposable disposable) {
        activity.disposable = disposable;
    }

    public static void restartCapture(TranslateActivity activity) {
        activity.startCapture();
    }

    /**
     * Creates the dialog once and reuses it. Its dismiss callback disposes and clears whatever
     * disposable is current at dismiss time, so dismissing the dialog, for example through
     * stopCapture, cancels the work stored by setDisposable.
     */
    public final void startCapture() {
        if (loadingDialog == null) {
            loadingDialog = new CatLoadingDialog();
            loadingDialog.dismissCallback = () -> {
                if (disposable != null && !disposable.isDisposed()) {
                    disposable.dispose();
                    disposable = null;
                }
            };
        }
        loadingDialog.show(this);
    }

    /**
     * MAIN thread mode keeps the ImageView updates on the UI thread, whatever thread posted the
     * event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateLanguage(LanguageItem item) {
        // Items with any languageType other than 2 or 3 are ignored.
        if (item.languageType == 2) {
            inputImage.setImageDrawable(LanguageManager.Holder.INSTANCE.getFlagDrawable(item.code));
        } else if (item.languageType == 3) {
            targetImage.setImageDrawable(LanguageManager.Holder.INSTANCE.getFlagDrawable(item.code));
        }
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_translate);
    }

}
