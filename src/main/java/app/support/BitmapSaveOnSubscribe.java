/*
 * Emits the path of a bitmap saved as a JPEG into the history folder, or an error if saving fails.
 */
package app.support;

import android.graphics.Bitmap;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public final class BitmapSaveOnSubscribe implements ObservableOnSubscribe<String> {

    public final String path;

    public final Bitmap bitmap;


    public BitmapSaveOnSubscribe(String path, Bitmap bitmap) {
        this.path = path;
        this.bitmap = bitmap;
    }



    @Override
    public void subscribe(ObservableEmitter<String> e) throws Exception {
        // getHistoryFile deletes any file already at that name. saveBitmapToFile skips existing
        // files, so that deletion is what lets it write a fresh copy.
        String historyPath = FileStorageUtils.getHistoryFile(path);
        boolean saved = FileStorageUtils.saveBitmapToFile(bitmap, historyPath);
        if (e != null && !e.isDisposed())
            if (saved) {
                e.onNext(historyPath);
                e.onComplete();
            } else {
                e.onError(new IllegalArgumentException());
            }
    }
}
