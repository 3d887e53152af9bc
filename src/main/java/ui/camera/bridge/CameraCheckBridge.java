/*
 * Both prepare methods first ask the core's checkCameraPermission and report a failure when it
 * returns true. Otherwise the selfie path waits for a session token, while the document path is
 * ready at once. The opener given to the listener stores the outcome callback on the core,
 * publishes the core through a static field of the target screen, and starts that screen with an
 * intent built from core settings. A null outcome listener makes the core send a
 * missing-implementation error, and nothing is started.
 */
package ui.camera.bridge;

import app.sdk.AcessoBioSdk;
import api.error.ApiError;
import unico.session.SessionCallback;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.privora.acessobio_android.activities.DocumentXActivity;
import com.privora.acessobio_android.activities.SelfieXActivity;
import com.privora.acessobio_android.onboarding.camera.UnicoCheckCamera;
import com.privora.acessobio_android.onboarding.camera.document.DocumentCameraListener;
import com.privora.acessobio_android.onboarding.camera.selfie.SelfieCameraListener;

/**
 * The camera that build() returns. It checks the core, prepares the session and hands back an
 * opener that starts the camera screen with the builder's settings.
 */
public class CameraCheckBridge implements UnicoCheckCamera {
    private final AcessoBioSdk core;

    public CameraCheckBridge(AcessoBioSdk core) {
        this.core = core;
    }

    @Override
    public void prepareSelfieCamera(SelfieCameraListener listener) {
        // When this returns true the listener hears only a failure and no token is requested.
        if (core.checkCameraPermission()) {
            listener.onCameraFailed(failureReason());
            return;
        }
        // The selfie is sent with a session token, so the camera is ready only once it arrives.
        core.requestToken(new SessionCallback() {
            @Override
            public void onSuccess() {
                // The opener reads the core's settings when the caller invokes it, not when the
                // token arrived.
                listener.onCameraReady(selfieListener -> {
                    if (selfieListener == null) {
                        core.sendMissingImplementationError("iAcessoBioSelfie");
                        return;
                    }
                    core.selfieCallback = selfieListener;
                    // The screen reaches the core through this static field, since the intent
                    // carries only extras.
                    SelfieXActivity.sdkCallbacks = core;
                    Intent intent = cameraIntent(SelfieXActivity.class);
                    intent.putExtra("enableSmartFrame", core.smartFrame);
                    intent.putExtra("enableAutomaticCapture", core.autoCapture);
                    intent.putExtra("secondsTimeoutToFaceInference", core.timeoutToFaceInference);
                    intent.putExtra("sessionTokenValhalla", core.token);
                    core.context.startActivity(intent);
                });
            }

            @Override
            public void onError(ApiError apiError) {
                // Only the description reaches the listener; the error code is dropped.
                listener.onCameraFailed(apiError.getDescription());
            }
        });
    }

    @Override
    public void prepareDocumentCamera(DocumentCameraListener listener) {
        if (core.checkCameraPermission()) {
            listener.onCameraFailed(failureReason());
            return;
        }
        // No token is needed here, so the listener is told at once that the camera is ready.
        listener.onCameraReady((type, documentListener) -> {
            if (documentListener == null) {
                core.sendMissingImplementationError("iAcessoBioDocument");
                return;
            }
            // Each open replaces the previous document callback, so only the latest listener hears
            // the outcome.
            core.documentCallback = documentListener;
            DocumentXActivity.sessionHolder = core;
            Intent intent = cameraIntent(DocumentXActivity.class);
            // Without a type the screen refuses to open.
            if (type != null) {
                intent.putExtra("DOCUMENT_TYPE", type.getId());
            }
            core.context.startActivity(intent);
        });
    }

    /**
     * Picks the permission message when CAMERA is not granted, otherwise the wrong-implementation
     * message.
     */
    private String failureReason() {
        if (ContextCompat.checkSelfPermission(core.context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            return "Sem permissões para abrir a câmera";
        }
        return "Implementação incorreta";
    }

    // The extras both screens read: origin, version, session timeout and colours.
    private Intent cameraIntent(Class<?> screen) {
        // ColorConfig.restoreColors reads these colour keys, so renaming one here leaves that
        // colour at 0 on the screen.
        Intent intent = new Intent(core.context, screen);
        intent.putExtra("languageOrigin", core.originType);
        intent.putExtra("versionRelease", core.sdkVersion);
        intent.putExtra("secondsTimeoutSession", core.timeoutSession);
        intent.putExtra("colorBackground", core.colorBackground);
        intent.putExtra("colorBoxMessage", core.colorBoxMessage);
        intent.putExtra("colorTextMessage", core.colorTextMessage);
        intent.putExtra("colorBackgroundTakePictureButton", core.colorBackgroundTakePictureButton);
        intent.putExtra("colorIconTakePictureButton", core.colorIconTakePictureButton);
        intent.putExtra("colorBackgroundBottomDocument", core.colorBackgroundBottomDocument);
        intent.putExtra("colorTextBottomDocument", core.colorTextBottomDocument);
        intent.putExtra("colorSilhouetteSuccess", core.colorSilhouetteSuccess);
        intent.putExtra("colorSilhouetteError", core.colorSilhouetteError);
        return intent;
    }
}
