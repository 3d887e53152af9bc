/*
 * Robolectric tests of the AcessoBio builder and the camera openers it builds. They cover the
 * listener check on construction, the extras the selfie and document screens are started with,
 * parsing of theme colours, validation of the two timeouts, the camera permission and
 * implementation error checks, and the Sentry beforeSend filter that constructing the builder
 * installs. Every outcome is read from the Recorder's events or from the intent Robolectric
 * recorded as started.
 */
package com.privora.acessobio_android.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import org.robolectric.RuntimeEnvironment;

import app.sdk.core.exception.EmulatorException;

import com.privora.acessobio_android.R;
import com.privora.acessobio_android.Recorder;
import com.privora.acessobio_android.activities.DocumentXActivity;
import com.privora.acessobio_android.activities.SelfieXActivity;
import com.privora.acessobio_android.onboarding.types.DocumentType;
import com.privora.acessobio_android.onboarding.types.OriginType;

import io.sentry.Hint;
import io.sentry.SentryEvent;
import io.sentry.SentryLevel;
import io.sentry.SentryOptions;
import io.sentry.Sentry;
import io.sentry.protocol.SentryException;
import io.sentry.protocol.SentryStackFrame;
import io.sentry.protocol.SentryStackTrace;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.Map;

import tokenservice.TokenService;

@RunWith(RobolectricTestRunner.class)
public class AcessoBioTest {
    private Recorder app;

    @Before
    public void setUp() throws Exception {
        TokenService.start(RuntimeEnvironment.getApplication());
        app = Recorder.launch(true);
    }

    private static IAcessoBioTheme theme(Map<String, Object> colors) {
        // Each theme method returns the map's value for its name, or "#000000", so one theme can
        // mix colour strings, resource ids and ARGB ints.
        return (IAcessoBioTheme) Proxy.newProxyInstance(IAcessoBioTheme.class.getClassLoader(), new Class<?>[]{IAcessoBioTheme.class},
                (proxy, method, args) -> colors.getOrDefault(method.getName(), "#000000"));
    }

    private Bundle openSelfie(IAcessoBioBuilder builder) {
        builder.build().prepareSelfieCamera(app);
        app.selfie.open(app);
        // Only the extras of the started intent are returned; the screen itself is not built.
        return shadowOf(app.getApplication()).getNextStartedActivity().getExtras();
    }

    @Test
    public void aContextThatIsNoListenerNeedsOneGiven() {
        Application context = RuntimeEnvironment.getApplication();
        // The application implements no SDK listener, so construction throws unless a listener is
        // passed as the second argument.
        assertThrows(EmulatorException.class, () -> new AcessoBio(context));
        new AcessoBio(context, app).setSmartFrame(false).build().prepareDocumentCamera(app);
        assertEquals(List.of("ready"), app.events);
    }

    @Test
    public void selfieOpensWithTheBuildersSettingsAndTheSessionToken() {
        Bundle extras = openSelfie(new AcessoBio(app).setSmartFrame(false).setAutoCapture(false)
                .setTimeoutSession(60).setTimeoutToFaceInference(20).setOrigin(OriginType.FLUTTER, "9.1"));

        // The selfie listener is kept in a static field of the screen, not in the intent.
        assertSame(app, SelfieXActivity.sdkCallbacks.selfieCallback);
        // The default of true passed to getBoolean makes false prove that the extra was set.
        assertEquals(false, extras.getBoolean("enableSmartFrame", true));
        assertEquals(false, extras.getBoolean("enableAutomaticCapture", true));
        assertEquals(60.0, extras.getDouble("secondsTimeoutSession"), 0);
        assertEquals(20.0, extras.getDouble("secondsTimeoutToFaceInference"), 0);
        assertEquals(OriginType.FLUTTER, extras.getSerializable("languageOrigin"));
        assertEquals("9.1", extras.getString("versionRelease"));
        assertEquals(36, extras.getString("sessionTokenValhalla").length());
    }

    /** An app whose token requests name no package, which the token service refuses. */
    public static class Nameless extends Recorder {
        @Override
        public String getPackageName() {
            return "";
        }
    }

    @Test
    public void aTokenRequestThatTheServiceRefusesFailsTheSelfieCamera() {
        Recorder nameless = Robolectric.buildActivity(Nameless.class).setup().get();
        new AcessoBio(nameless).build().prepareSelfieCamera(nameless);
        // A refused token reaches onCameraFailed only; no error report is recorded.
        assertEquals(List.of("failed: Erro desconhecido ao solicitar o token"), nameless.events);
    }

    @Test
    public void documentOpensWithItsTypeAndTheThemeColours() {
        new AcessoBio(app).setTheme(theme(Map.of(
                "getColorBackground", "#112233",
                "getColorBoxMessage", R.color.colorGreenMaskBorder,
                "getColorTextMessage", 0xFF445566,
                "getColorSilhouetteError", "no colour"))).build().prepareDocumentCamera(app);
        app.document.open(DocumentType.CNH, app);
        Intent started = shadowOf(app.getApplication()).getNextStartedActivity();

        assertEquals(DocumentXActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(4, started.getIntExtra("DOCUMENT_TYPE", 0));
        // "#112233" is read with full alpha as 0xFF112233, the resource id resolves to its colour
        // 0xFF2E7D32, the ARGB int passes unchanged, and "no colour" gives 0 plus an "error custom
        // layout" event reported before "ready".
        assertEquals(0xFF112233, started.getIntExtra("colorBackground", 0));
        assertEquals(0xFF2E7D32, started.getIntExtra("colorBoxMessage", 0));
        assertEquals(0xFF445566, started.getIntExtra("colorTextMessage", 0));
        assertEquals(0, started.getIntExtra("colorSilhouetteError", -1));
        assertEquals(List.of("error custom layout: Cor inválida", "ready"), app.events);
    }

    @Test
    public void timeoutsBelowTheirMinimumsOrAgainstEachOtherAreRejectedAndTheOldValueKept() {
        new AcessoBio(app)
                .setTimeoutSession(39)          // below 40
                .setTimeoutToFaceInference(4)   // below 5
                .setTimeoutToFaceInference(41)  // above the session, still 40
                .setTimeoutSession(50)
                .setTimeoutToFaceInference(45)
                .setTimeoutSession(44);         // below the inference, still 45

        // Exactly four events, one per rejected call; the calls that are accepted record nothing.
        // Session 40 and inference 5 are the lowest values taken, and each timeout is checked
        // against the other's current value.
        assertEquals(4, app.events.size());
        assertTrue(app.events.get(0).startsWith("error setTimeoutSession: É necessário insirir um valor maior que 40"));
        assertTrue(app.events.get(1).startsWith("error setTimeoutToFaceInference: É necessário insirir um valor maior que 5"));
        assertTrue(app.events.get(2).contains("menor que o tempo máximo de sessão (40.0 segundos)"));
        assertTrue(app.events.get(3).contains("maior que o tempo máximo para inferencia de face (45.0 segundos)"));
    }

    @Test
    public void withoutCameraPermissionNeitherCameraIsReady() {
        // Robolectric keeps granted permissions on the application, so it must be denied
        // explicitly here.
        shadowOf(app.getApplication()).denyPermissions(android.Manifest.permission.CAMERA);
        AcessoBio builder = new AcessoBio(app);
        builder.build().prepareSelfieCamera(app);
        builder.build().prepareDocumentCamera(app);

        assertTrue(app.events.get(0).startsWith("error Sem permissões para abrir a câmera"));
        // Each prepare records a failure without a permission, at indices 1 and 3 here, and
        // neither opener is handed back.
        assertEquals("failed: Sem permissões para abrir a câmera", app.events.get(1));
        assertEquals("failed: Sem permissões para abrir a câmera", app.events.get(3));
        assertNull(app.selfie);
        assertNull(app.document);

        shadowOf(app.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        builder.build().prepareDocumentCamera(app);
        // Granting the permission later makes the same builder's next prepare succeed, so the
        // check is made on each prepare.
        assertEquals("ready", app.events.get(4));
    }

    @Test
    public void anImplementationErrorFailsTheCameraAndAMissingListenerOpensNothing() {
        new AcessoBio(app).setHasImplementationError(true).build().prepareSelfieCamera(app);
        // The implementation error flag fails the camera with no error report.
        assertEquals(List.of("failed: Implementação incorreta"), app.events);

        new AcessoBio(app).build().prepareDocumentCamera(app);
        // Opening with a null listener reports an error naming the missing iAcessoBioDocument and
        // starts no screen.
        app.document.open(DocumentType.RG_VERSO, null);
        assertTrue(app.events.get(2).contains("iAcessoBioDocument"));
        assertNull(shadowOf(app.getApplication()).getNextStartedActivity());
    }

    @Test
    public void errorReportsPassOnlyWithAFrameInTheSdk() throws Exception {
        PackageManager packageManager = app.getPackageManager();
        // A DSN in the manifest metadata makes starting the SDK set up Sentry.
        shadowOf(packageManager).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData
                .putString("io.sentry.dsn", "http://key@127.0.0.1:9/1");
        // Sentry caches the app's manifest data from an earlier start of the SDK.
        Method resetCaches = Class.forName("io.sentry.android.core.ContextUtils").getDeclaredMethod("resetInstance");
        // The reset method is not public, hence the reflective call; without the reset the DSN
        // added above would not be read.
        resetCaches.setAccessible(true);
        resetCaches.invoke(null);
        new AcessoBio(app);
        SentryOptions.BeforeSendCallback filter = Sentry.getCurrentScopes().getOptions().getBeforeSend();
        assertNotNull(filter);

        SentryEvent inSdk = event(SentryLevel.ERROR, "java.util.ArrayList", "app.sdk.camera.CameraActivity");
        SentryEvent elsewhere = event(SentryLevel.FATAL, "com.other.Screen");
        SentryEvent info = event(SentryLevel.INFO, "com.other.Screen");
        SentryEvent noException = new SentryEvent();
        noException.setLevel(SentryLevel.ERROR);
        // An ERROR event is sent when one frame's module is in app.sdk, even among other frames;
        // FATAL with only outside frames and ERROR with no exception are dropped, and INFO passes
        // unfiltered.
        assertSame(inSdk, filter.execute(inSdk, new Hint()));
        assertNull(filter.execute(elsewhere, new Hint()));
        assertSame(info, filter.execute(info, new Hint()));
        assertNull(filter.execute(noException, new Hint()));
        // Closes Sentry so later tests send nothing through it.
        Sentry.close();
    }

    private static SentryEvent event(SentryLevel level, String... modules) {
        // Builds an event with one exception whose stack has one frame per module, in the order
        // given.
        SentryStackTrace stackTrace = new SentryStackTrace();
        stackTrace.setFrames(new java.util.ArrayList<>());
        for (String module : modules) {
            SentryStackFrame frame = new SentryStackFrame();
            frame.setModule(module);
            stackTrace.getFrames().add(frame);
        }
        SentryException exception = new SentryException();
        exception.setStacktrace(stackTrace);
        SentryEvent event = new SentryEvent();
        event.setLevel(level);
        event.setExceptions(List.of(exception));
        return event;
    }
}
