/*
 * Binds the front camera for the selfie activity once its camera provider future has a result.
 * get() blocks until then, and a failed or interrupted wait is printed and leaves the camera
 * unbound.
 */
package app.sdk.camera;

import androidx.camera.lifecycle.ProcessCameraProvider;

import com.privora.acessobio_android.activities.SelfieXActivity;

import java.util.concurrent.ExecutionException;

public class SelfieCameraStarter implements Runnable {
    public final SelfieXActivity activity;

    public SelfieCameraStarter(SelfieXActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            ProcessCameraProvider cameraProvider = activity.cameraProviderFuture.get();
            activity.bindCamera(cameraProvider, true);
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }
    }
}
