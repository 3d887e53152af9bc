/*
 * Session timeout for the document camera. Ticks do nothing. When time runs out, it cancels and
 * clears the activity's session timer, tells the listener held by DocumentXActivity.sessionHolder
 * that the session timed out, and closes the activity.
 */
package app.sdk.camera;

import android.os.CountDownTimer;

import com.privora.acessobio_android.activities.DocumentXActivity;

public class DocumentTimeoutTimer extends CountDownTimer {
    public final DocumentXActivity activity;

    public DocumentTimeoutTimer(DocumentXActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        if (activity.sessionTimer != null) {
            activity.sessionTimer.cancel();
            activity.sessionTimer = null;
        }

        DocumentXActivity.sessionHolder.listener.onSystemClosedCameraTimeoutSession();
        activity.finish();
    }
}
