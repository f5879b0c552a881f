/*
 * Runnable that builds the bitmap shown and shared on the create-code screen. It generates the
 * code bitmap only if missing, then for a nonzero iconIndex composes it onto a square canvas over
 * a scaled background and a translucent rounded panel; index 0 uses the bare code. The result
 * becomes the activity's share bitmap and is set on its image view through runOnUiThread, so the
 * view update happens on the UI thread whichever thread runs the task.
 */
package app.qrcode.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.mr.wang.scan.R;
import com.mr.wang.scan.camera.qr.CreateCodeActivity;

public class QrBitmapTask implements Runnable {
    public final CreateCodeActivity activity;
    public final int iconIndex;

    public QrBitmapTask(CreateCodeActivity activity, int iconIndex) {
        this.activity = activity;
        this.iconIndex = iconIndex;
    }

    @Override
    public void run() {
        int codeSize = activity.getResources().getDimensionPixelSize(R.dimen.code_size_wite);
        int qrSize = activity.getResources().getDimensionPixelSize(R.dimen.image_size);
        int childQrSize = activity.getResources().getDimensionPixelOffset(R.dimen.code_size);
        Bitmap bgBitmap = null;
        // Generated only when absent, so later runs with another background reuse the same code
        // bitmap.
        if (CreateCodeActivity.getCodeBitmap(activity) == null) {
            CreateCodeActivity.setCodeBitmap(activity, CreateCodeActivity.createQrBitmap(activity,
                    qrSize));
        }

        if (CreateCodeActivity.getCodeBitmap(activity) != null && iconIndex > 0) {
            int bgResId = CreateCodeActivity.getBgResIds(activity)[iconIndex];
            bgBitmap = BitmapFactory.decodeResource(activity.getResources(), bgResId);
            Bitmap code = CreateCodeActivity.getCodeBitmap(activity);
            Bitmap newBitmap = Bitmap.createBitmap(codeSize, codeSize, Bitmap.Config.ARGB_8888);
            // Only the width sets the scale, keeping the aspect ratio; a background taller than it
            // is wide runs past the bottom of the canvas and is cut off there.
            float scaleWidth = 1.0f * codeSize / bgBitmap.getWidth();
            //通过Matrix先将背景图片宽度缩放到画布大小
            Matrix matrix = new Matrix();
            matrix.postScale(scaleWidth, scaleWidth);
            Bitmap tempBitmap = Bitmap.createBitmap(bgBitmap, 0, 0, bgBitmap.getWidth(),
                    bgBitmap.getHeight(), matrix, true);
            Paint paint = new Paint();
            paint.setAntiAlias(true);//消除锯齿
            //在新图上绘制缩放后的背景图
            Canvas canvas = new Canvas(newBitmap);
            canvas.drawBitmap(tempBitmap, 0, 0, paint);

            Paint paintRect = new Paint();
            paintRect.setColor(Color.parseColor("#38FFFFFF"));
            paintRect.setStyle(Paint.Style.FILL);
            // Centered square of side childQrSize: with codeSize 300 and childQrSize 200 the inset
            // is (300-200)/2 = 50, so the panel spans 50 to 250.
            RectF rect = new RectF((codeSize - childQrSize) / 2, (codeSize - childQrSize) / 2, codeSize - (codeSize - childQrSize) / 2,
                    codeSize - (codeSize - childQrSize) / 2);
            canvas.drawRoundRect(rect, 8, 8, paintRect);

            //生成大小不变的二维码
            Rect dst = new Rect((codeSize - code.getWidth()) / 2, (codeSize - code.getHeight()) / 2, codeSize - (codeSize - code.getWidth()) / 2,
                    codeSize - (codeSize - code.getHeight()) / 2);
            // The code is drawn centered at its own pixel size, not stretched to fill the panel.
            canvas.drawBitmap(code, new Rect(0, 0, code.getWidth(), code.getHeight()), dst, paint);
            CreateCodeActivity.setShareBitmap(activity, newBitmap);
        } else {
            // Covers index 0 and a null code bitmap; in the latter case the share bitmap is null
            // too.
            CreateCodeActivity.setShareBitmap(activity, CreateCodeActivity.getCodeBitmap(activity));
        }


        activity.runOnUiThread(() -> {
            CreateCodeActivity.getImageView(activity).setImageBitmap(CreateCodeActivity.getShareBitmap(activity));
        });
    }
}
