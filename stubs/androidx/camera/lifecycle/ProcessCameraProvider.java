// Stand-in for CameraX (a device, not served here). A bound camera delivers a grey frame to the
// analyzer about every 100 ms while its activity lives, the next one only once the last is closed.
package androidx.camera.lifecycle;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.camera.core.CameraSelector;
import androidx.camera.core.GreyFrame;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.UseCase;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

public final class ProcessCameraProvider {
    private static final long FRAME_INTERVAL_MS = 100;

    public static ListenableFuture<ProcessCameraProvider> getInstance(Context context) {
        // A new provider on every call, while CameraX shares one instance.
        return Futures.immediateFuture(new ProcessCameraProvider());
    }

    /**
     * Ignores the camera selector and gives frames only to ImageAnalysis; CameraX also checks the
     * selector and returns a Camera.
     */
    public void bindToLifecycle(Activity owner, CameraSelector cameraSelector, UseCase... useCases) {
        for (UseCase useCase : useCases) {
            if (useCase instanceof ImageAnalysis) {
                deliverFrames(owner, (ImageAnalysis) useCase);
            }
        }
    }

    private void deliverFrames(Activity owner, ImageAnalysis analysis) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            private GreyFrame last;

            @Override
            public void run() {
                if (owner.isFinishing() || owner.isDestroyed()) {
                    return;
                }
                if (analysis.analyzer != null && (last == null || last.closed)) {
                    GreyFrame frame = new GreyFrame(analysis.targetResolution);
                    last = frame;
                    analysis.executor.execute(() -> analysis.analyzer.analyze(frame));
                }
                handler.postDelayed(this, FRAME_INTERVAL_MS);
            }
        }, FRAME_INTERVAL_MS);
    }
}
