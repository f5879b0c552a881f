/*
 * Pairs a CameraMaskView.MaskType value, default 2, with a Bitmap.
 */
package app.history;

import android.graphics.Bitmap;

import com.mr.wang.scan.widget.CameraMaskView;

public class MaskConfig {
    /**
     * 参见  CameraMaskView.MaskType
     */
    public @
    CameraMaskView.MaskType int maskType = 2;
    public Bitmap bitmap;
}
