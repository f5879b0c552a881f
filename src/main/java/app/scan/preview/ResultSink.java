package app.scan.preview;

import app.scan.result.ScanResult2;

/**
 * 结果输出者
 */
public interface ResultSink {
    /**
     * Outputs for a scan: a ScanResult2 object, plain text, or a clear call.
     */
    void onResult(ScanResult2 result);
    void onText(String text);
    void clear();
    /** The preview has started (posted on the main thread once it runs). */
    void cancelFocus();
}
