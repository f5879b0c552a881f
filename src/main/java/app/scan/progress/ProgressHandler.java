/*
 * Animates the progress AutoProgressView shows by using two looping message codes on the owner's
 * fields. Code 49 ticks every 16 ms while the time estimate is below 0.9. Code 50 then takes over
 * every 200 ms, creeping toward 0.98, until the estimate reports finished and the remaining gap
 * closes in 16 ms ticks.
 */
package app.scan.progress;

import android.os.Handler;
import android.os.Message;

public class ProgressHandler extends Handler {
    public final AutoProgressView owner;

    public ProgressHandler(AutoProgressView owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 49) {
            float scanProgress = AutoProgressView.readScanProgress(owner);
            // This shows the value computed on the previous tick, so the display lags the update
            // below by one frame.
            AutoProgressView.applyProgress(owner, owner.progress);
            if (!(scanProgress >= 0.9f)) {
                // Below half, velocity grows by step on each tick, reaching 0.01 after ten ticks,
                // so the shown value runs ahead of the estimate. After that, progress creeps by at
                // least 0.0005 and never falls below the estimate.
                if (owner.progress < 0.5f) {
                    owner.velocity += owner.step;
                    owner.progress = scanProgress + owner.velocity;
                } else {
                    owner.progress = Math.max(owner.progress + 0.0005f, scanProgress);
                }
                sendEmptyMessageDelayed(49, 16L);
            } else {
                if (scanProgress == 1) {
                    owner.finishStep = (1 - owner.progress) / 10;
                }
                sendEmptyMessageDelayed(50, 200L);
            }
        } else if (msg.what == 50) {
            float scanProgress = AutoProgressView.readScanProgress(owner);
            if (scanProgress == 1) {
                if (owner.finishStep == 0) {
                    // finishStep is a tenth of what remains; from 0.8 it is 0.02, so about ten 16
                    // ms ticks reach 100%.
                    owner.finishStep = (1 - owner.progress) / 10;
                }
                owner.progress = owner.progress + owner.finishStep;
                owner.progress = Math.min(owner.progress, 1f);
                AutoProgressView.applyProgress(owner, owner.progress);

                if (owner.progress < 1)
                    sendEmptyMessageDelayed(50, 16L);
                return;
            }else {
                owner.progress = owner.progress + 0.002f;
                owner.progress = Math.min(owner.progress, 0.98f);
                AutoProgressView.applyProgress(owner, owner.progress);
            }
            sendEmptyMessageDelayed(50, 200L);
        }
    }
}
