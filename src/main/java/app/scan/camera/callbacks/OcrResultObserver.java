/*
 * Receives the OCR result. The text goes into the editor and the history entry. An empty result or
 * an error leaves the retry view visible.
 */
package app.scan.camera.callbacks;

import android.text.TextUtils;
import android.view.View;

import com.mr.wang.scan.bean.HistoryBean;
import com.mr.wang.scan.camera.OcrResultActivity;
import com.mr.wang.scan.camera.ocr.OcrManager;
import com.mr.wang.scan.camera.ocr.RecognitionResultBean;
import com.mr.wang.scan.camera.ocr.TokenLoseException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Receives the OCR result for the result screen: the text goes into the editor and into the
 * history entry; an empty result or an error leaves the retry view visible.
 */
public class OcrResultObserver implements Observer<RecognitionResultBean> {

    public final OcrResultActivity activity;

    public OcrResultObserver(OcrResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSubscribe(Disposable d) {
        // Kept so the activity can dispose of the recognition.
        OcrResultActivity.setOcrDisposable(activity, d);
        OcrResultActivity.startRecognizing(activity);
    }

    @Override
    public void onNext(RecognitionResultBean result) {
        // The empty check uses the plain text, while the content shown may be an error text from
        // extractTextOrError.
        boolean empty = TextUtils.isEmpty(OcrManager.extractText(result));
        String content = OcrManager.extractTextOrError(result);
        OcrResultActivity.getContentEdit(activity).setText(content);
        // setLoadType returns the value it set, and that value decides whether the status view
        // shows.
        int loadType = OcrResultActivity.setLoadType(activity, empty ? HistoryBean.ERROR : HistoryBean.SUCCESS);
        // The pending entry wins over the saved record; when there is neither, the text only goes
        // into the editor.
        HistoryBean history = OcrResultActivity.getPendingHistory(activity) != null
                ? OcrResultActivity.getPendingHistory(activity) : OcrResultActivity.getHistoryRecord(activity);
        if (history != null) {
            // Only the entry object in memory changes here; nothing is saved.
            history.setContent(content);
        }
        OcrResultActivity.getResultStatus(activity).setVisibility(loadType == HistoryBean.SUCCESS ? View.GONE : View.VISIBLE);
        OcrResultActivity.finishRecognizing(activity);
    }

    @Override
    public void onError(Throwable e) {
        // As on the crop screen: only a TokenLoseException shows its own message.
        String error = e instanceof TokenLoseException ? e.getMessage() : "网络连接失败";
        OcrResultActivity.setLoadType(activity, HistoryBean.ERROR);
        OcrResultActivity.getResultStatus(activity).setVisibility(View.VISIBLE);
        // The progress dialog shows the message and then closes; OcrResultDismissListener ends
        // the recognition.
        OcrResultActivity.updateProgressMessage(activity, error);
    }

    /**
     * All work happens in onNext or onError.
     */
    @Override
    public void onComplete() {
    }
}
