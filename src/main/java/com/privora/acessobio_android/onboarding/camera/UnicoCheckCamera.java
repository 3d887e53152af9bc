/*
 * Object returned by AcessoBio.build; callers ask it to prepare a document or selfie camera and
 * pass a listener for the outcome.
 */
package com.privora.acessobio_android.onboarding.camera;

import com.privora.acessobio_android.onboarding.camera.document.DocumentCameraListener;
import com.privora.acessobio_android.onboarding.camera.selfie.SelfieCameraListener;

public interface UnicoCheckCamera {

    void prepareDocumentCamera(DocumentCameraListener listener);
    void prepareSelfieCamera(SelfieCameraListener listener);
}
