/*
 * Dismiss listener of the crop screen's dialog; it reads the activity's state through static
 * accessors of PictureCropActivity and hands the recognised text to TranslateResultActivity.
 */
package app.scan.camera.callbacks;

import android.content.DialogInterface;

import com.mr.wang.scan.camera.PictureCropActivity;
import com.mr.wang.scan.camera.translate.TranslateResultActivity;

import app.translate.language.LanguageManager;

/**
 * When the recognition dialog of the crop screen closes after text was found, the text goes on to
 * be translated into the camera's target language and the crop screen closes; otherwise the crop
 * screen stays.
 */
public class PictureCropDismissListener implements DialogInterface.OnDismissListener {
    public final PictureCropActivity activity;

    public PictureCropDismissListener(PictureCropActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The branch rests only on the isImageLoaded flag; when it is false the dismissal does
        // nothing.
        if (PictureCropActivity.isImageLoaded(activity)) {
            TranslateResultActivity.launch(PictureCropActivity.getRecognizedText(activity), activity,
                    LanguageManager.Holder.INSTANCE.getCameraTargetLanguage());
            // Finished after the launch, so back from the result screen does not return to the
            // crop screen.
            activity.finish();
        }
    }
}
