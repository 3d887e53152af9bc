/*
 * When face detection fails for a frame, closes that frame so the analyzer gets the next one, and
 * logs the exception's message under the tag BaseActivity.
 */
package app.sdk.camera;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.camera.core.ImageProxy;

import com.privora.acessobio_android.activities.SelfieXActivity;
import com.google.android.gms.tasks.OnFailureListener;

public class ImageFailureListener implements OnFailureListener {
    public final ImageProxy image;

    public ImageFailureListener(SelfieXActivity activity, ImageProxy image) {
        this.image = image;
    }

    @Override
    public void onFailure(@NonNull Exception e) {
        image.close();
        Log.d("BaseActivity", e.getMessage());
    }
}
