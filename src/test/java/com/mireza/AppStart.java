/*
 * Drives the start screen headlessly: command-line taps travel through a system property into a
 * separate JUnit run whose success decides the exit code. The test grants any permission the start
 * screen requested, then replays each tap on the start screen or on the open camera screen,
 * building each newly started activity from its intent, and waits for that screen to finish before
 * output.
 */
package com.mireza;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privora.acessobio_android.R;
import com.privora.acessobio_android.activities.SelfieXActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.FileOutputStream;
import java.time.Duration;

import tokenservice.TokenService;

/**
 * The app's start: MainActivity under Robolectric, used as a user would. Each argument, split at
 * commas, is a tap: a main screen button's text, or "capture" for the camera screen's capture
 * control. Prints the main screen's texts and saves it as target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    /**
     * Each wait advances the main looper's clock by 100 ms, running every task due in that span.
     */
    private static final Duration STEP = Duration.ofMillis(100);

    public static void main(String[] args) {
        // JUnit creates the test itself, so the taps reach it through this property rather than as
        // arguments.
        System.setProperty("app.taps", String.join(",", args));
        Result result = JUnitCore.runClasses(AppStart.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TokenService.start(app);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        if (request != null) {
            shadowOf(app).grantPermissions(request.requestedPermissions);
            // Robolectric only records the request, so the result callback is delivered by hand as
            // if the user allowed it.
            main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
            // Drops any activity started in reply to the grant, so the first screen read after a
            // tap is the one that tap started.
            shadowOf(app).clearNextStartedActivities();
        }

        Activity screen = null;
        for (String tap : System.getProperty("app.taps", "").split(",")) {
            if (tap.isBlank()) {
                continue;
            }
            // While no camera screen is open the tap names a start screen button; otherwise its
            // text is ignored and the capture control is pressed.
            if (screen == null || screen.isFinishing()) {
                View button = find(main.getWindow().getDecorView(), tap.trim());
                if (button == null) {
                    throw new IllegalArgumentException("No button " + tap);
                }
                button.performClick();
            } else {
                captureControl(screen).performClick();
            }
            idle(STEP);
            Intent started = shadowOf(app).getNextStartedActivity();
            if (started != null) {
                // The started intent is only recorded, so the screen is built and set up here from
                // it, extras included.
                screen = Robolectric.buildActivity(Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started).setup().get();
            }
        }
        // Polls until the camera screen finishes, so its result is back on the start screen before
        // it is printed.
        while (screen != null && !screen.isFinishing()) {
            idle(STEP);
        }

        print(main.getWindow().getDecorView());
        View root = main.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        // FileOutputStream needs the target directory to exist; otherwise the test fails with an
        // exception here.
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/main-screen.png");
    }

    // The selfie button appears once it is usable; the document one is there from the start.
    private static View captureControl(Activity screen) {
        // Polls every 100 ms until the control exists and is enabled, failing if the screen closes
        // first.
        while (!screen.isFinishing()) {
            View control = screen instanceof SelfieXActivity ? ((SelfieXActivity) screen).captureButton : screen.findViewById(R.id.take_picture_document);
            if (control != null && control.isEnabled()) {
                return control;
            }
            idle(STEP);
        }
        throw new IllegalStateException("The camera screen closed before its capture control was ready");
    }

    private static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    private static View find(View view, String text) {
        // contentEquals compares characters only, so styled text still matches; the search is
        // depth-first and returns the first hit.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void print(View view) {
        if (view instanceof TextView) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
