/*
 * Binds the back camera for the document activity once its camera provider future has a result.
 * get() blocks until then, and a failed or interrupted wait is printed and leaves the camera
 * unbound.
 */
package app.sdk.camera;

import androidx.camera.lifecycle.ProcessCameraProvider;

import com.privora.acessobio_android.activities.DocumentXActivity;

import java.util.concurrent.ExecutionException;

public class DocumentCameraStarter implements Runnable {
    public final DocumentXActivity activity;

    public DocumentCameraStarter(DocumentXActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            ProcessCameraProvider cameraProvider = activity.cameraProviderFuture.get();
            activity.bindCamera(cameraProvider, false);
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }
    }
}
