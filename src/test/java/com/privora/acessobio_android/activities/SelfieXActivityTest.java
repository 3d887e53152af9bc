/*
 * Robolectric tests of the selfie screen. Before each test the token service is started so
 * preparing the selfie camera can obtain a session token; faces placed in
 * FaceDetector.facesInFrontOfCamera are what detection reports on each frame, so a test moves the
 * face by rewriting that list between idles. The builder's smart frame, auto capture and face
 * inference timeout settings decide whether capture needs a tap, starts on its own once the face
 * fits, or turns manual.
 */
package com.privora.acessobio_android.activities;

import static com.privora.acessobio_android.Recorder.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import com.google.mlkit.vision.face.Face;
import com.google.mlkit.vision.face.FaceDetector;
import com.google.mlkit.vision.face.FaceLandmark;
import com.privora.acessobio_android.R;
import com.privora.acessobio_android.Recorder;
import com.privora.acessobio_android.onboarding.AcessoBio;
import com.privora.acessobio_android.onboarding.IAcessoBioBuilder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import tokenservice.TokenService;

@RunWith(RobolectricTestRunner.class)
public class SelfieXActivityTest {
    private Recorder app;

    @Before
    public void setUp() throws Exception {
        // Started before the app so that prepareSelfieCamera can get a token; without one the
        // selfie camera fails.
        TokenService.start(RuntimeEnvironment.getApplication());
        app = Recorder.launch(true);
    }

    @After
    public void leaveTheCamera() {
        // The face list is static, so a face left from one test would be seen by the next.
        FaceDetector.facesInFrontOfCamera.clear();
    }

    private SelfieXActivity open(IAcessoBioBuilder builder) {
        // Every open prepares the selfie camera again, so each one adds a "ready" event.
        builder.build().prepareSelfieCamera(app);
        app.selfie.open(app);
        SelfieXActivity screen = app.follow(SelfieXActivity.class);
        idle(500);
        return screen;
    }

    // A face whose eyes lie at the given height of the 720x1280 frame, 180 px apart.
    private static void faceWithEyesAt(float y) {
        FaceDetector.facesInFrontOfCamera.clear();
        // For y = 400 the eyes, the nose at 480 and the mouth at 560 all lie inside the box, whose
        // rows run from 250 to 700; for y = 100 the eyes sit above the box.
        FaceDetector.facesInFrontOfCamera.add(new Face(new Rect(200, 250, 480, 700), List.of(
                new FaceLandmark(FaceLandmark.LEFT_EYE, new PointF(430, y)),
                new FaceLandmark(FaceLandmark.RIGHT_EYE, new PointF(250, y)),
                new FaceLandmark(FaceLandmark.NOSE_BASE, new PointF(340, y + 80)),
                new FaceLandmark(FaceLandmark.MOUTH_BOTTOM, new PointF(340, y + 160)))));
    }

    private String status(SelfieXActivity screen) {
        return screen.statusTextView.getText().toString();
    }

    @Test
    public void aTapCapturesTheNextFrameWithoutSmartFrame() {
        // With smart frame off, the capture button is there from the start and a tap captures the
        // next frame.
        SelfieXActivity screen = open(new AcessoBio(app).setSmartFrame(false));
        screen.captureButton.performClick();
        idle(200);

        assertEquals(List.of("ready", "selfie"), app.events);
        // The session token the screen holds is embedded in the data URI ahead of origin and
        // version.
        assertTrue(app.result.startsWith("data:image/jpeg;token=" + screen.sessionToken + ";origin=NATIVE;version=2.0.0.beta.5;base64,"));
        assertEquals(720, Recorder.decode(app.result).getWidth());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aFaceThatFitsIsCapturedAutomaticallyAfterAMoment() {
        faceWithEyesAt(400);
        SelfieXActivity screen = open(new AcessoBio(app));

        assertEquals(app.getString(R.string.status_success), status(screen));
        View frameView = screen.faceFrameView;
        Bitmap shot = Bitmap.createBitmap(frameView.getWidth(), frameView.getHeight(), Bitmap.Config.ARGB_8888);
        frameView.draw(new Canvas(shot));
        // The guide border's left edge at mid height is sampled from a drawing of the frame view;
        // green there shows a fitting face.
        RectF frame = screen.borderShape.getBounds(new Canvas(shot));
        assertEquals(app.getColor(R.color.colorGreenMaskBorder), shot.getPixel((int) frame.left, (int) frame.centerY()));
        // No capture 1.2 s after opening, one by 2.2 s: auto capture waits a while after the face
        // fits.
        idle(700);
        assertFalse(app.events.contains("selfie"));
        idle(1000);
        assertEquals(List.of("ready", "selfie"), app.events);
        assertEquals(1280, Recorder.decode(app.result).getHeight());
    }

    @Test
    public void aFaceOutsideTheGuideShowsTheErrorAndStopsAPendingCapture() {
        faceWithEyesAt(400);
        SelfieXActivity screen = open(new AcessoBio(app));
        // Moving the eyes to y = 100 puts them outside the box; the 3 s idle that follows shows
        // the capture pending since the fit was dropped.
        faceWithEyesAt(100);
        idle(500);

        assertEquals(app.getString(R.string.status_error), status(screen));
        idle(3000);
        assertEquals(List.of("ready"), app.events);

        // A face turned so that no eye is found counts as no face.
        faceWithEyesAt(400);
        idle(500);
        // A face with no landmarks, shown after a fitting face, gives the error status and no
        // capture.
        FaceDetector.facesInFrontOfCamera.set(0, new Face(new Rect(200, 250, 480, 700), List.of()));
        idle(3000);
        assertEquals(app.getString(R.string.status_error), status(screen));
        assertEquals(List.of("ready"), app.events);
    }

    @Test
    public void withoutAutoCaptureTheButtonWaitsForAFaceThatFits() {
        SelfieXActivity screen = open(new AcessoBio(app).setAutoCapture(false));
        assertFalse(screen.captureButton.isEnabled());

        faceWithEyesAt(400);
        idle(500);
        // With auto capture off the button is enabled only while a face fits, and the tap then
        // captures.
        assertTrue(screen.captureButton.isEnabled());
        screen.captureButton.performClick();
        idle(500);
        assertEquals(List.of("ready", "selfie"), app.events);
    }

    @Test
    public void withoutAFaceTheCameraTurnsManualAtTheInferenceTimeout() {
        SelfieXActivity screen = open(new AcessoBio(app).setTimeoutToFaceInference(10));
        // While smart frame is active there is no capture button at all.
        assertEquals(null, screen.captureButton);
        // After the 10 s inference timeout with no face, the SDK reports it, adds an enabled
        // button and switches smart frame off.
        idle(10000);

        assertEquals(List.of("ready", "inference timeout"), app.events);
        assertTrue(screen.captureButton.isEnabled());
        assertFalse(screen.smartFrameEnabled);
    }

    @Test
    public void theSessionTimeoutAndBackCloseTheScreen() {
        SelfieXActivity screen = open(new AcessoBio(app).setSmartFrame(false));
        idle(40000);
        assertEquals(List.of("ready", "session timeout"), app.events);
        assertTrue(screen.isFinishing());

        screen = open(new AcessoBio(app).setSmartFrame(false));
        screen.onBackPressed();
        idle(41000);
        // The second "ready" comes from preparing again for the second open; back reports "closed"
        // and the 41 s idle brings no second session timeout.
        assertEquals(List.of("ready", "session timeout", "ready", "closed"), app.events);
        assertTrue(screen.isFinishing());
    }
}
