/*
 * Outcome callbacks for prepareSelfieCamera: success delivers a Selfie opener, and failure
 * delivers a message string.
 */
package com.privora.acessobio_android.onboarding.camera.selfie;

import com.privora.acessobio_android.onboarding.camera.UnicoCheckCameraOpener;

public interface SelfieCameraListener {
    void onCameraReady(UnicoCheckCameraOpener.Selfie selfie);
    void onCameraFailed(String s);
}
