package com.privora.acessobio_android;

import com.privora.acessobio_android.services.dto.ErrorBio;

/**
 * SDK-wide events: errors and the ways a camera screen can close.
 */
public interface AcessoBioListener {
    void onErrorAcessoBio(ErrorBio errorBio);

    void onUserClosedCameraManually();

    void onSystemClosedCameraTimeoutSession();

    void onSystemChangedTypeCameraTimeoutFaceInference();
}
