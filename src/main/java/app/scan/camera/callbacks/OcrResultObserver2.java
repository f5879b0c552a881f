/*
 * Drives the crop screen's OCR step from an RxJava result stream. On subscribe it marks the image
 * as not loaded, hands the Disposable to the activity and shows progress. A result's text is
 * stored on the activity; then either progress is hidden and success is logged, or the progress
 * message is replaced by an error text and the failure is logged. Errors take the same failure
 * path and also log an analytics event.
 */
package app.scan.camera.callbacks;

import android.text.TextUtils;

import com.mr.wang.scan.camera.PictureCropActivity;
import com.mr.wang.scan.camera.ocr.OcrManager;
import com.mr.wang.scan.camera.ocr.RecognitionResultBean;
import com.mr.wang.scan.camera.ocr.TokenLoseException;

import app.support.Analytics;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class OcrResultObserver2 implements Observer<RecognitionResultBean> {

    public final PictureCropActivity activity;

    public OcrResultObserver2(PictureCropActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onSubscribe(Disposable d) {
        PictureCropActivity.setImageLoaded(activity, false);
        // The activity keeps this Disposable, which lets it cancel the recognition request.
        PictureCropActivity.setCropDisposable(activity, d);
        PictureCropActivity.showProgress(activity);
    }


    @Override
    public void onNext(RecognitionResultBean result) {
        String content = OcrManager.extractText(result);
        PictureCropActivity.setRecognizedText(activity, content);
        // The text is stored through setRecognizedText and then read back. A null or empty result
        // counts as a failure.
        if (TextUtils.isEmpty(PictureCropActivity.getRecognizedText(activity))) {
            Map<String, String> tags = new HashMap<>();
            tags.put("event", "文字识别为空");
            Analytics.logEvent("translate_ocr_error", tags);
            // On failure progress is not hidden; it stays up and shows the error message instead.
            PictureCropActivity.setImageLoaded(activity, false);
            PictureCropActivity.updateProgressMessage(activity, "文字识别为空");
        } else {
            PictureCropActivity.setImageLoaded(activity, true);
            Analytics.logEvent("translate_ocr_success", null);
            PictureCropActivity.hideProgress(activity);
        }
    }


    @Override
    public void onError(Throwable e) {
        // Only a TokenLoseException shows its own message; every other error shows the default
        // network text.
        PictureCropActivity.setImageLoaded(activity, false);
        String error = "网络连接失败";
        if (e instanceof TokenLoseException) {
            error = e.getMessage();
        }
        Map<String, String> tags = new HashMap<>();
        // The analytics tag holds the raw exception message, which can differ from the text shown
        // to the user.
        tags.put("event", e.getLocalizedMessage());
        Analytics.logEvent("translate_ocr_error", tags);
        PictureCropActivity.updateProgressMessage(activity, error);
    }


    @Override
    public void onComplete() {
    }
}
