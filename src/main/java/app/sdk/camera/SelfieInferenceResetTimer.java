/*
 * Switches the selfie activity to manual capture when it runs out. It cancels the face-inference
 * timer, turns smart frame off, shows and enables the capture button, removes the background view,
 * and tells the listener that face inference timed out and the camera type changed.
 */
package app.sdk.camera;

import android.os.CountDownTimer;

import com.privora.acessobio_android.activities.SelfieXActivity;

public class SelfieInferenceResetTimer extends CountDownTimer {
    public final SelfieXActivity activity;

    public SelfieInferenceResetTimer(SelfieXActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {}

    @Override
    public void onFinish() {
        activity.cancelFaceInferenceTimer();
        activity.smartFrameEnabled = false;

        // addCaptureButton runs first because captureButton is used right after it.
        activity.addCaptureButton();
        activity.captureButton.setAlpha(1f);
        activity.captureButton.setEnabled(true);
        activity.captureButton.bringToFront();
        activity.removeBackgroundView();

        SelfieXActivity.sdkCallbacks.listener.onSystemChangedTypeCameraTimeoutFaceInference();
    }
}
