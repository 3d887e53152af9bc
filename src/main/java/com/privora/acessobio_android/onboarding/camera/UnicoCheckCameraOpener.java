/*
 * Handles passed to onCameraReady. Selfie.open takes an iAcessoBioSelfie listener; Document.open
 * also takes a DocumentType that picks which document to capture.
 */
package com.privora.acessobio_android.onboarding.camera;

import com.privora.acessobio_android.iAcessoBioDocument;
import com.privora.acessobio_android.iAcessoBioSelfie;
import com.privora.acessobio_android.onboarding.types.DocumentType;

public interface UnicoCheckCameraOpener {

    interface Selfie { void open(iAcessoBioSelfie listener); }

    interface Document { void open(DocumentType type, iAcessoBioDocument listener); }
}
