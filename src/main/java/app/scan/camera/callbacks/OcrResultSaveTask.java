/*
 * Runnable, so the bitmap write can go to another thread; both the bitmap and the file name are
 * read from the activity when it runs, not when it is constructed.
 */
package app.scan.camera.callbacks;

import com.mr.wang.scan.camera.OcrResultActivity;

import app.support.FileStorageUtils;

/**
 * Writes the recognised picture to the history file named for the entry.
 */
public class OcrResultSaveTask implements Runnable {
    public final OcrResultActivity activity;

    public OcrResultSaveTask(OcrResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        FileStorageUtils.saveBitmapToFile(OcrResultActivity.getBitmap(activity), OcrResultActivity.getImageFileName(activity));
    }
}
