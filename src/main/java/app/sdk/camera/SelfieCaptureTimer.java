/*
 * Countdown started when a fitting face is first seen with automatic capture on. Ticks do nothing.
 * At the end, it cancels the capture timer through the activity, adds the background view, and
 * then processes the captured image.
 */
package app.sdk.camera;

import android.os.CountDownTimer;

import com.privora.acessobio_android.activities.SelfieXActivity;

public class SelfieCaptureTimer extends CountDownTimer {
    public final SelfieXActivity activity;

    public SelfieCaptureTimer(SelfieXActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        activity.cancelCaptureTimer();
        SelfieXActivity.addBackgroundView(activity);
        activity.processCapturedImage();
    }
}
