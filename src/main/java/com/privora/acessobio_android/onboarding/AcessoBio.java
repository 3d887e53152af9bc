/*
 * Collects SDK settings into one AcessoBioSdk core and turns that core into a camera object. A
 * constructor creates the core, each setter writes into it and returns this for chaining, and
 * build wraps the core in a CameraCheckBridge. The two timeout setters check each value against
 * the core's minimums and against each other. A rejected value is reported through core.sendError
 * and the old value stays. Because each timeout setter compares with the other's current value,
 * the order of those two calls can decide which values are accepted.
 */
package com.privora.acessobio_android.onboarding;

import app.sdk.AcessoBioSdk;
import ui.camera.bridge.CameraCheckBridge;
import app.sdk.core.exception.EmulatorException;

import android.content.Context;

import com.privora.acessobio_android.AcessoBioListener;
import com.privora.acessobio_android.onboarding.camera.UnicoCheckCamera;
import com.privora.acessobio_android.onboarding.types.OriginType;

public class AcessoBio implements IAcessoBioBuilder {
    /**
     * Holds every setting; it is assigned only in the constructors and is handed whole to build.
     */
    private AcessoBioSdk core;

    public AcessoBio(Context context) {
        // The context itself must implement AcessoBioListener; any other context makes this
        // constructor throw an EmulatorException with the message below.
        if (context instanceof AcessoBioListener) {
            core = new AcessoBioSdk(context, (AcessoBioListener) context);
        } else {
            throw new EmulatorException("É necessário implementar a interface AcessoBioListener");
        }
    }

    @Override
    public IAcessoBioBuilder setTheme(IAcessoBioTheme theme) {
        // Each theme value goes through core.parseColor, so which value kinds are accepted depends
        // on that method.
        core.colorBackground = core.parseColor(theme.getColorBackground());
        core.colorBoxMessage = core.parseColor(theme.getColorBoxMessage());
        core.colorTextMessage = core.parseColor(theme.getColorTextMessage());

        core.parseColor(theme.getColorBackgroundPopupError());
        core.parseColor(theme.getColorTextPopupError());
        core.parseColor(theme.getColorBackgroundButtonPopupError());
        core.parseColor(theme.getColorTextButtonPopupError());

        core.colorBackgroundTakePictureButton = core.parseColor(theme.getColorBackgroundTakePictureButton());
        core.colorIconTakePictureButton = core.parseColor(theme.getColorIconTakePictureButton());

        core.colorBackgroundBottomDocument = core.parseColor(theme.getColorBackgroundBottomDocument());
        core.colorTextBottomDocument = core.parseColor(theme.getColorTextBottomDocument());

        core.colorSilhouetteSuccess = core.parseColor(theme.getColorSilhouetteSuccess());
        core.colorSilhouetteError = core.parseColor(theme.getColorSilhouetteError());
        return this;
    }

    @Override
    public IAcessoBioBuilder setOrigin(OriginType originType, String sdkVersion) {
        core.originType = originType;
        core.sdkVersion = sdkVersion;
        return this;
    }

    @Override
    public IAcessoBioBuilder setSmartFrame(boolean smartFrameActive) {
        core.smartFrame = smartFrameActive;
        return this;
    }

    @Override
    public IAcessoBioBuilder setAutoCapture(boolean autoCaptureActive) {
        core.autoCapture = autoCaptureActive;
        return this;
    }

    @Override
    public IAcessoBioBuilder setHasImplementationError(boolean hasError) {
        core.hasError = hasError;
        return this;
    }

    @Override
    public IAcessoBioBuilder setTimeoutSession(double timeoutSession) {
        // The core's minimum is tested before the comparison with the inference timeout, so a
        // too-small value is reported with the minimum message only.
        if (timeoutSession < core.minTimeoutSession) {
            core.sendError("setTimeoutSession", "É necessário insirir um valor maior que 40 segundos no método: setTimeoutSession.");
            return this;
        }

        double timeoutToFaceInference = core.timeoutToFaceInference;
        // Example: if the inference timeout currently holds 60 and setTimeoutSession(50) passes
        // the minimum check, 50 < 60 fails here and timeoutSession keeps its old value.
        if (timeoutSession < timeoutToFaceInference) {
            core.sendError("setTimeoutSession", "É necessário insirir um valor em segundos maior que o tempo máximo para inferencia de face (" + String.valueOf(timeoutToFaceInference) + " segundos) no método: setTimeoutSession.");
            return this;
        }
        core.timeoutSession = timeoutSession;
        return this;
    }

    @Override
    public IAcessoBioBuilder setTimeoutToFaceInference(double timeoutToInference) {
        if (timeoutToInference < core.minTimeoutToFaceInference) {
            core.sendError("setTimeoutToFaceInference", "É necessário insirir um valor maior que 5 segundos no método: setTimeoutToFaceInference.");
            return this;
        }

        double timeoutSession = core.timeoutSession;
        // The inference timeout may equal the session timeout, because only a strictly larger
        // value is rejected; a value below the core's minimum is refused before this test.
        if (timeoutToInference > timeoutSession) {
            core.sendError("setTimeoutToFaceInference", "É necessário insirir um valor em segundos menor que o tempo máximo de sessão (" + String.valueOf(timeoutSession) + " segundos) no método: setTimeoutToFaceInference.");
            return this;
        }
        core.timeoutToFaceInference = timeoutToInference;
        return this;
    }

    @Override
    public UnicoCheckCamera build() {
        // Returns a new bridge on each call, and every bridge is built from this same core.
        return new CameraCheckBridge(core);
    }

    /**
     * Takes the listener separately, so unlike the other constructor it skips the instanceof check
     * on the context.
     */
    public AcessoBio(Context context, AcessoBioListener listener) {
        core = new AcessoBioSdk(context, listener);
    }

}
