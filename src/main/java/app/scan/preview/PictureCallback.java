/*
 * Receives the JPEG bytes of a captured picture; CameraController calls it only with non-null
 * data.
 */
package app.scan.preview;

public interface PictureCallback {
    void onPicture(byte[] data);
}
