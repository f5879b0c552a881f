/*
 * Base for search actions built around a keyword. Subclasses supply the search itself and decide
 * when to show the result, while this class shows a ResultActionDialog and offers copy and share
 * helpers through ShareHelper. The activity is held weakly. The last shown dialog is kept in the
 * dialog field so dismissResult and isResultShowing can act on it.
 */
package app.scan.result;

import android.app.Activity;

import java.lang.ref.WeakReference;

import app.support.ShareHelper;

/**
 * 网络搜索
 */
public abstract class SearchAction {
    public final int requestCode;
    public final boolean enabled;
    public String title;
    /**
     * Weak so a retained action does not keep the activity alive; get() may return null after the
     * activity is destroyed.
     */
    public final WeakReference<Activity> activityRef;
    public String keyword;
    public ResultActionDialog dialog;
    /**
     * Subclasses append to this and nothing here clears it, so repeated calls accumulate.
     * openRecognizedText copies it, and the titled result shows it.
     */
    public StringBuffer recognized = new StringBuffer();

    public boolean hasTitle() {
        return false;
    }

    public SearchAction(Activity activity, int request, String keyword, boolean enabled) {
        this.requestCode = request;
        this.keyword = keyword;
        this.enabled = enabled;
        this.activityRef = new WeakReference<>(activity);
    }

    public abstract void openSearch();

    /**
     * 预处理显示搜索文案
     */
    public abstract void prepareText();


    public abstract void searchSilently(boolean ready);


    /**
     * Copies the given text.
     */
    public void openUrl(String url) {
        ShareHelper.SingletonHolder.instance.copyToClipboard(url);
    }

    /**
     * Copy result text
     */
    public void openRecognizedText() {
        ShareHelper.SingletonHolder.instance.copyToClipboard(recognized.toString());
    }

    public void dismissResult() {
        // Also clears the dialog's context after dismissing; nothing happens when no dialog is
        // showing.
        if (this.dialog != null && (this.dialog.builder != null && this.dialog.dialog.isShowing())) {
            this.dialog.dialog.dismiss();
            this.dialog.context = null;
        }
    }

    public boolean isResultShowing() {
        if (this.dialog == null
                || (this.dialog.builder == null || !this.dialog.dialog.isShowing())) {
            return false;
        }
        return true;
    }

    public void openKeyword() {
        ShareHelper.SingletonHolder.instance.shareText(keyword, activityRef.get());
    }

    /**
     * 显示内容结果
     */
    public void showResultDialog(String imgFilePath, String result, boolean backPressed) {
        // Nothing is shown when the action was created disabled.
        if (this.enabled) {
            ResultActionDialog dialog;
            if (this.hasTitle()) {
                String recognizedText = this.recognized.toString();
                // Only one trailing CRLF is removed, e.g. "abc\r\n" becomes "abc".
                if (recognizedText.length() > 0 && recognizedText.endsWith("\r\n")) {
                    try {
                        recognizedText = recognizedText.substring(0, recognizedText.length() - 2);
                    } catch (Exception ignored) {
                    }
                }
                dialog = new ResultActionDialog(activityRef.get(), this.title,
                        recognizedText, this.requestCode, this);

            } else {
                dialog = new ResultActionDialog(activityRef.get(), imgFilePath,
                        result, this.requestCode, this);

            }
            dialog.buildDialog();
            dialog.setCancelable(true);
            this.dialog = dialog;
            this.dialog.showDialog(backPressed);
            Activity baseActivity = activityRef.get();
            if (baseActivity != null) {
                // The activity must implement ResultActionDialog.DismissListener, or this cast
                // throws ClassCastException.
                this.dialog.dismissListener = (ResultActionDialog.DismissListener) baseActivity;
            }
        }
    }

    /**
     * Share text
     */
    public void copyText(String text) {
        // Passes the text to ShareHelper.shareText with the current activity, which may be null.
        ShareHelper.SingletonHolder.instance.shareText(text, activityRef.get());
    }

    public void showKeywordDialog(boolean backPressed) {
        if (this.enabled) {

            // Shows the keyword with an empty path and the fixed request code 7 instead of
            // requestCode.
            ResultActionDialog dialog = new ResultActionDialog(activityRef.get(), "",

                    this.keyword, 7, this);

            dialog.buildDialog();
            dialog.setCancelable(true);
            this.dialog = dialog;
            this.dialog.showDialog(backPressed);
            Activity baseActivity = activityRef.get();
            if (baseActivity != null) {
                this.dialog.dismissListener = (ResultActionDialog.DismissListener) baseActivity;
            }
        }

    }
}
