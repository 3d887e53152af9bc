/*
 * Exercises the start screen under Robolectric: its texts and camera permission request, the
 * lifecycle callbacks it passes to the JavaScript side, the selfie and document buttons, and
 * generated proxy classes driven by a script. Screens are read through a pre-order walk of text
 * views, and buttons are found among the content's touchable views.
 */
package com.mireza;

import static com.privora.acessobio_android.Recorder.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tns.Runtime;
import com.tns.gen.android.app.Dialog_vendor_2_434466_DialogImpl;
import com.tns.gen.android.content.BroadcastReceiver_vendor_2_1247336_;
import com.tns.gen.android.content.BroadcastReceiver_vendor_2_76772_BroadcastReceiverImpl;
import com.privora.acessobio_android.R;
import com.privora.acessobio_android.activities.DocumentXActivity;
import com.privora.acessobio_android.activities.SelfieXActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import tokenservice.TokenService;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Collects every TextView's text in pre-order, so the status line comes before the buttons.
     */
    private static List<String> texts(View view, List<String> found) {
        if (view instanceof TextView) {
            found.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    private static MainActivity launchWithCamera() {
        // Granted before launch, so the start screen finds the camera permission already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static void tap(MainActivity main, String button) {
        View content = main.findViewById(android.R.id.content);
        // Only touchable views are searched, so a matching label that cannot be tapped is skipped.
        for (View view : content.getTouchables()) {
            if (view instanceof TextView && ((TextView) view).getText().toString().equals(button)) {
                view.performClick();
                return;
            }
        }
        throw new AssertionError("No button " + button);
    }

    @Test
    public void theStartShowsTheStatusAndACaptureButtonPerKindAndAsksForTheCamera() {
        // Launched without granting CAMERA, so the screen is expected to request it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals(List.of("Escolha uma captura", "Selfie", "RG frente", "RG verso", "CNH", "CPF"),
                texts(main.findViewById(android.R.id.content), new ArrayList<>()));
        assertEquals(Manifest.permission.CAMERA, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void everyCallbackReachesTheJavaScriptWhichCallsTheSuperclass() {
        // Android checks the super calls of create, start, resume, stop and destroy itself.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        Bundle saved = new Bundle();
        controller.saveInstanceState(saved);
        // The view hierarchy key appears only when the base class saved its state, showing the
        // super call happened.
        assertTrue(saved.containsKey("android:viewHierarchyState"));
        Bundle savedWithPersistent = new Bundle();
        // The overload taking a PersistableBundle is checked separately.
        main.onSaveInstanceState(savedWithPersistent, new PersistableBundle());
        assertTrue(savedWithPersistent.containsKey("android:viewHierarchyState"));

        // Calling onCreate again must rebuild the content with the status text first.
        main.onCreate(null, new PersistableBundle());
        assertEquals("Escolha uma captura", texts(main.findViewById(android.R.id.content), new ArrayList<>()).get(0));
        controller.newIntent(new Intent("again"));
        main.onActivityResult(1, 0, null);
        main.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA}, new int[]{0});
        // Back on the start screen must finish the activity.
        main.onBackPressed();
        assertTrue(main.isFinishing());
        controller.pause().stop().destroy();
    }

    @Test
    public void theSelfieButtonOpensTheSelfieCamera() throws Exception {
        // The selfie path waits for a session token, so the local token service is started first.
        TokenService.start(RuntimeEnvironment.getApplication());
        MainActivity main = launchWithCamera();
        tap(main, "Selfie");

        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(SelfieXActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void aCapturedDocumentIsWrittenIntoTheStatus() {
        MainActivity main = launchWithCamera();
        tap(main, "CPF");
        Intent started = shadowOf(main).getNextStartedActivity();
        // CPF carries document type id 3 in the intent.
        assertEquals(3, started.getIntExtra("DOCUMENT_TYPE", 0));
        // Built from the recorded intent, so the screen reads the document type and colour extras.
        DocumentXActivity screen = Robolectric.buildActivity(DocumentXActivity.class, started).setup().get();
        // The idles let the screen finish setting up before capture, then let the result reach the
        // start screen.
        idle(300);
        screen.findViewById(R.id.take_picture_document).performClick();
        idle(200);

        String status = texts(main.findViewById(android.R.id.content), new ArrayList<>()).get(0);
        // The status holds the start of the data URI, with no token parameter since the document
        // path never requests one, then dots and a length of at least four digits.
        assertTrue(status, status.matches("Documento: data:image/jpeg;origin=NATIVE;version=2\\.\\.\\.\\. \\(\\d{4,} caracteres\\)"));
    }

    @Test
    public void theProxiesForwardToTheImplementationDeclaredBeforeThem() {
        MainActivity main = launchWithCamera();
        // The script declares the implementations before the Java proxies are created, and each
        // proxy forwards to the one declared for its class name.
        Runtime.runScript("proxies.js", "var calls = [];\n"
                + "android.app.Dialog.extend('com.tns.gen.android.app.Dialog_vendor_2_434466_DialogImpl', {\n"
                + "  onBackPressed: function () { calls.push('back'); this.super.onBackPressed(); },\n"
                + "  onDetachedFromWindow: function () { calls.push('detached'); }\n"
                + "});\n"
                + "['com.tns.gen.android.content.BroadcastReceiver_vendor_2_1247336_',\n"
                + " 'com.tns.gen.android.content.BroadcastReceiver_vendor_2_76772_BroadcastReceiverImpl'].forEach(function (name) {\n"
                + "  android.content.BroadcastReceiver.extend(name, {\n"
                + "    onReceive: function (context, intent) { calls.push(name.split('_')[3] + ' ' + context.getPackageName() + ' ' + intent.getAction()); }\n"
                + "  });\n"
                + "});");
        // The back handler calls the superclass, which closes the dialog once the main looper
        // runs.
        Dialog_vendor_2_434466_DialogImpl dialog = new Dialog_vendor_2_434466_DialogImpl(main);
        dialog.show();
        dialog.onBackPressed();
        idle(100);
        assertFalse(dialog.isShowing());
        // This override only records the call.
        dialog.onDetachedFromWindow();
        // Both receivers listen for the same action, so one broadcast reaches each in turn.
        main.registerReceiver(new BroadcastReceiver_vendor_2_1247336_(), new IntentFilter("ping"), android.content.Context.RECEIVER_EXPORTED);
        main.registerReceiver(new BroadcastReceiver_vendor_2_76772_BroadcastReceiverImpl(), new IntentFilter("ping"), android.content.Context.RECEIVER_EXPORTED);
        main.sendBroadcast(new Intent("ping"));
        idle(100);

        // split('_')[3] of each class name is its number, such as 1247336, followed by the package
        // name and the action.
        assertEquals("back,detached,1247336 com.mireza ping,76772 com.mireza ping", Runtime.runScript("check.js", "calls.join()"));
    }
}
