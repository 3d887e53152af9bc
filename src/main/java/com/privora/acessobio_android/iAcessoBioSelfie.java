package com.privora.acessobio_android;

import com.privora.acessobio_android.services.dto.ErrorBio;
import com.privora.acessobio_android.services.dto.ResultCamera;

/**
 * Callback contract for a selfie capture session: one success or error outcome.
 */
public interface iAcessoBioSelfie {
    void onSuccessSelfie(ResultCamera result);

    void onErrorSelfie(ErrorBio errorBio);
}
