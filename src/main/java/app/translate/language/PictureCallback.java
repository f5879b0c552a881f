/*
 * Receives raw picture bytes from the camera preview and clears the activity's takingPhoto flag.
 * It then posts a CropPictureTask to the main handler, where the view measuring, cropping and
 * screen change take place.
 */
package app.translate.language;

import com.mr.wang.scan.camera.translate.TranslateActivity;

import app.support.ThreadHandlers;

public class PictureCallback implements app.scan.preview.PictureCallback {
    public final TranslateActivity activity;

    public final int rotation;

    public PictureCallback(TranslateActivity activity, int rotation) {
        this.activity = activity;
        this.rotation = rotation;
    }

    @Override
    public void onPicture(final byte[] pictureData) {
        activity.takingPhoto = false;
        ThreadHandlers.mainHandler.post(new CropPictureTask(this, pictureData));
    }
}
