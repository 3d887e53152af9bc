/*
 * Outcome callbacks for prepareDocumentCamera: success delivers a Document opener, and failure
 * delivers a message string.
 */
package com.privora.acessobio_android.onboarding.camera.document;

import com.privora.acessobio_android.onboarding.camera.UnicoCheckCameraOpener;

public interface DocumentCameraListener {
    void onCameraReady(UnicoCheckCameraOpener.Document document);
    void onCameraFailed(String s);
}
