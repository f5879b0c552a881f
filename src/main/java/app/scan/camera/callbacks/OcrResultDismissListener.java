/*
 * Ends the result screen's recognition state whenever the progress dialog closes.
 */
package app.scan.camera.callbacks;

import android.content.DialogInterface;

import com.mr.wang.scan.camera.OcrResultActivity;

/**
 * The progress dialog closes when recognition ends, also after an error message: the screen
 * accepts input again.
 */
public class OcrResultDismissListener implements DialogInterface.OnDismissListener {
    public final OcrResultActivity activity;

    public OcrResultDismissListener(OcrResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // On success this can run after OcrResultObserver.onNext has already called
        // finishRecognizing.
        OcrResultActivity.finishRecognizing(activity);
    }
}
