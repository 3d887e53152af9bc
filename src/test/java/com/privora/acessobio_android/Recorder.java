/*
 * A test Activity that implements the five SDK listener interfaces it names and turns each
 * callback into a short string in events, keeping the last captured data URI and the selfie and
 * document openers the SDK hands back. Tests call launch, prepare a camera through the SDK, open
 * it through the kept opener, build the started screen with follow, then advance the clock with
 * idle so posted work and timers run.
 */
package com.privora.acessobio_android;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.util.Base64;

import com.privora.acessobio_android.onboarding.camera.UnicoCheckCameraOpener;
import com.privora.acessobio_android.onboarding.camera.document.DocumentCameraListener;
import com.privora.acessobio_android.onboarding.camera.selfie.SelfieCameraListener;
import com.privora.acessobio_android.services.dto.ErrorBio;
import com.privora.acessobio_android.services.dto.ResultCamera;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * An app screen that uses the SDK and records what it hears from it.
 */
public class Recorder extends Activity implements AcessoBioListener, iAcessoBioSelfie, iAcessoBioDocument,
        SelfieCameraListener, DocumentCameraListener {
    public final List<String> events = new ArrayList<>();
    public UnicoCheckCameraOpener.Selfie selfie;
    public UnicoCheckCameraOpener.Document document;
    public String result;

    public static Recorder launch(boolean cameraGranted) {
        // setup runs the Activity through create, start and resume before any permission is
        // touched, so the camera permission is granted only when cameraGranted is true and is
        // otherwise left ungranted for the test to set.
        Recorder recorder = Robolectric.buildActivity(Recorder.class).setup().get();
        if (cameraGranted) {
            shadowOf(recorder.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        }
        return recorder;
    }

    /** Builds the activity that the SDK started, as Android would. */
    public <T extends Activity> T follow(Class<T> screen) {
        // Each call takes one intent off Robolectric's queue of started activities, so it must
        // follow exactly one open and picks up nothing if the SDK started no screen.
        Intent started = shadowOf(getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    /** The JPEG that a data URI carries. */
    public static Bitmap decode(String dataUri) {
        // The payload starts 8 characters past ";base64,", the length of that marker: in
        // "data:image/jpeg;base64,QUJD" the marker is at index 15, so decoding starts at 23 with
        // "QUJD"; bytes that are no image give a null Bitmap.
        byte[] jpeg = Base64.decode(dataUri.substring(dataUri.indexOf(";base64,") + 8), Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
    }

    public static void idle(long millis) {
        // Advances the main looper's clock by millis and runs every task due by then, so SDK
        // timeouts of tens of seconds fire at once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Override
    public void onErrorAcessoBio(ErrorBio errorBio) {
        // Joining the reporting method and the description lets tests match errors by prefix.
        events.add("error " + errorBio.getMethod() + ": " + errorBio.getDescription());
    }

    @Override
    public void onUserClosedCameraManually() {
        events.add("closed");
    }

    @Override
    public void onSystemClosedCameraTimeoutSession() {
        events.add("session timeout");
    }

    @Override
    public void onSystemChangedTypeCameraTimeoutFaceInference() {
        events.add("inference timeout");
    }

    @Override
    public void onSuccessSelfie(ResultCamera resultCamera) {
        // A later success overwrites this, so result always holds the latest capture.
        result = resultCamera.getBase64();
        events.add("selfie");
    }

    @Override
    public void onErrorSelfie(ErrorBio errorBio) {
        events.add("selfie error");
    }

    @Override
    public void onSuccessDocument(String base64) {
        result = base64;
        events.add("document");
    }

    @Override
    public void onErrorDocument(String message) {
        events.add("document error");
    }

    @Override
    public void onCameraReady(UnicoCheckCameraOpener.Selfie selfie) {
        // Both camera callbacks record the same "ready", so the events alone don't tell the
        // cameras apart; the kept opener does.
        this.selfie = selfie;
        events.add("ready");
    }

    @Override
    public void onCameraReady(UnicoCheckCameraOpener.Document document) {
        this.document = document;
        events.add("ready");
    }

    @Override
    public void onCameraFailed(String message) {
        events.add("failed: " + message);
    }
}
