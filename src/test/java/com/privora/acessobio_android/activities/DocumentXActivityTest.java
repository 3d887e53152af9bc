/*
 * Robolectric tests of the document capture screen. Each test has the document camera prepared
 * once with the Recorder as listener, opens the screen for a document type, builds the started
 * Activity and advances the clock, then checks the mask and text shown, the recorded events and
 * whether the screen is finishing.
 */
package com.privora.acessobio_android.activities;

import static com.privora.acessobio_android.Recorder.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.camera.core.GreyFrame;

import app.sdk.core.exception.EmulatorException;

import com.privora.acessobio_android.R;
import com.privora.acessobio_android.Recorder;
import com.privora.acessobio_android.onboarding.AcessoBio;
import com.privora.acessobio_android.onboarding.types.DocumentType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DocumentXActivityTest {
    private Recorder app;

    @Before
    public void setUp() {
        app = Recorder.launch(true);
        // Preparing calls back onCameraReady at once, so app.document is set and "ready" is
        // already the first event.
        new AcessoBio(app).build().prepareDocumentCamera(app);
    }

    private DocumentXActivity open(DocumentType type) {
        app.document.open(type, app);
        DocumentXActivity screen = app.follow(DocumentXActivity.class);
        // Gives the new screen 300 ms of clock so its posted startup work has run before views are
        // read.
        idle(300);
        return screen;
    }

    @Test
    public void eachTypeShowsItsOwnMaskAndText() {
        // Row i holds the mask and text expected for types[i]; both identity card sides share one
        // text but differ in mask.
        int[][] expected = {{R.drawable.frame_rg_frente, R.string.str_centralize_rg}, {R.drawable.frame_rg_verso, R.string.str_centralize_rg},
                {R.drawable.frame_cnh, R.string.str_centralize_cnh}, {R.drawable.frame_cpf, R.string.str_centralize_cpf}};
        DocumentType[] types = {DocumentType.RG_FRENTE, DocumentType.RG_VERSO, DocumentType.CNH, DocumentType.CPF};
        for (int i = 0; i < types.length; i++) {
            DocumentXActivity screen = open(types[i]);
            ImageView mask = screen.findViewById(R.id.iv_mask);
            // getDrawable returns a new object each call, so comparing constant states checks that
            // the same resource is shown.
            assertSame(app.getDrawable(expected[i][0]).getConstantState(), mask.getDrawable().getConstantState());
            assertEquals(app.getString(expected[i][1]), ((TextView) screen.findViewById(R.id.tv_status_document)).getText().toString());
        }
    }

    @Test
    public void aTapCapturesTheNextFrame() {
        DocumentXActivity screen = open(DocumentType.CNH);
        screen.findViewById(R.id.take_picture_document).performClick();
        // The tap only marks the next frame; the 200 ms idle lets that frame be analysed and sent
        // to the listener.
        idle(200);

        assertEquals(List.of("ready", "document"), app.events);
        assertTrue(app.result.startsWith("data:image/jpeg;origin=NATIVE;version=2.0.0.beta.5;base64,"));
        assertEquals(1280, Recorder.decode(app.result).getHeight());
        assertTrue(screen.isFinishing());
        // Running past the 40 s session timeout after the capture adds no event, which shows the
        // session timer ended with the screen.
        idle(41000);
        assertEquals(List.of("ready", "document"), app.events);
    }

    /** An app whose handler of the document fails. */
    public static class Failing extends Recorder {
        @Override
        public void onSuccessDocument(String base64) {
            // Throws from inside frame analysis, to check that the frame is still released.
            throw new IllegalStateException();
        }
    }

    @Test
    public void aFrameWhoseAnalysisFailsIsClosed() {
        app = Robolectric.buildActivity(Failing.class).setup().get();
        new AcessoBio(app).build().prepareDocumentCamera(app);
        DocumentXActivity screen = open(DocumentType.RG_VERSO);
        screen.findViewById(R.id.take_picture_document).performClick();
        idle(200);
        // The frame handed to the screen is closed even though the listener threw while it was
        // being handled.
        assertTrue(((GreyFrame) screen.imageProxy).closed);
    }

    @Test
    public void theSessionTimeoutAndBackCloseTheScreen() {
        DocumentXActivity screen = open(DocumentType.RG_FRENTE);
        // With no capture, 40 s of clock fires the session timeout, which reports and finishes the
        // screen.
        idle(40000);
        assertEquals(List.of("ready", "session timeout"), app.events);
        assertTrue(screen.isFinishing());

        screen = open(DocumentType.CPF);
        // Back reports "closed"; the following 41 s adds no session timeout, so the timer was
        // stopped with the screen.
        screen.onBackPressed();
        idle(41000);
        assertEquals(List.of("ready", "session timeout", "closed"), app.events);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aMissingOrUnknownTypeIsRefused() {
        // Both a NONE type and no type at all make opening throw, so no screen is tested for them.
        assertThrows(EmulatorException.class, () -> open(DocumentType.NONE));
        assertThrows(EmulatorException.class, () -> open(null));
    }
}
