/*
 * Base activity for the selfie and document cameras. It shows the camera layout and, in
 * bindCamera, ties a preview, a still-capture use case and a frame analyzer to the activity
 * lifecycle. Each analysed frame is passed to the subclass's analyzeImage on the main thread.
 * Subclasses must set previewView before bindCamera runs.
 */
package app.sdk.camera;

import android.os.Bundle;
import android.util.Log;
import android.util.Size;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.core.content.ContextCompat;

import com.privora.acessobio_android.R;
import com.google.common.util.concurrent.ListenableFuture;

public abstract class CameraActivity extends AppCompatActivity {
    public PreviewView previewView;
    public ListenableFuture<ProcessCameraProvider> cameraProviderFuture;
    public CameraSelector cameraSelector;
    public ImageCapture imageCapture;
    public Boolean isBusy;

    public CameraActivity() {
        isBusy = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_camerax_selfie);
    }

    public void bindCamera(ProcessCameraProvider cameraProvider, boolean hasFrontCamera) {
        // Default, maximum and target resolution are all 720 by 1280. With keep-only-latest,
        // frames that arrive while one is still open are dropped, so each frame must be closed
        // before the next is delivered.
        ImageAnalysis imageAnalysis = new ImageAnalysis.Builder()
                .setDefaultResolution(new Size(720, 1280))
                .setMaxResolution(new Size(720, 1280))
                .setTargetResolution(new Size(720, 1280))
                .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                .build();

        // The main executor runs analysis on the UI thread, so analyzeImage and the listeners it
        // starts may update views directly.
        imageAnalysis.setAnalyzer(ContextCompat.getMainExecutor(this),
                new ImageAnalysis.Analyzer() {
                    @Override
                    public void analyze(@NonNull ImageProxy image) {
                        try {
                            analyzeImage(image);
                        } catch (Exception e) {
                            // A frame that fails is logged with its cause and closed, so the next
                            // one still arrives.
                            Log.e("CameraActivity", "Erro ao analisar imagem", e);
                            image.close();
                        }
                    }
                });

        Preview preview = new Preview.Builder().build();
        // hasFrontCamera chooses the lens: true picks the front camera and false the back one.
        cameraSelector = new CameraSelector.Builder()
                .requireLensFacing(hasFrontCamera ? CameraSelector.LENS_FACING_FRONT : CameraSelector.LENS_FACING_BACK)
                .build();

        preview.setSurfaceProvider(previewView.getSurfaceProvider());
        // Rotation is read once, at bind time, from the display's current rotation.
        imageCapture = new ImageCapture.Builder()
                .setTargetRotation(getWindowManager().getDefaultDisplay().getRotation())
                .build();

        // Binding to this activity's lifecycle lets CameraX start and stop the camera together
        // with it.
        cameraProvider.bindToLifecycle(this, cameraSelector, imageCapture, imageAnalysis, preview);
    }

    /**
     * Implementations own the ImageProxy on success and must close it; here it is closed only when
     * analyzeImage throws.
     */
    public abstract void analyzeImage(ImageProxy image);


}
