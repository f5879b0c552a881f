/*
 * Pairs a Bitmap with an integer order value.
 */
package app.history;

import android.graphics.Bitmap;

/**
 * 缩略图
 *
 */
public class ThumbnailData {
    public int order;
    public Bitmap bitmap;
}
