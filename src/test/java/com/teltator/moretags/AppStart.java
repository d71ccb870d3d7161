/*
 * Runs the app's launch path to show its first screen. main chooses native graphics where the
 * machine allows it and runs start through JUnit. start builds the manifest's launcher activity
 * and lets posted and network work settle. It then prints the visible texts and any activity
 * started over the screen, and saves a screenshot when drawing is native.
 */
package com.teltator.moretags;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teltator.chasing.BoosterApp;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as Android would, under Robolectric: its Application (MyApplication, on a device
 * with an id, after the stand-in servers), then the manifest's launcher activity. Prints the texts
 * on the screen and, where the machine can draw (x86_64), saves a screenshot to
 * target/screenshot.png. Run by main, not as a test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BoosterApp.class)
public class AppStart {

    public static void main(String[] args) throws Exception {
        String arch = System.getProperty("os.arch");
        // The property is set before JUnit runs the class, since Robolectric sets up graphics when
        // it starts the test.
        if ("amd64".equals(arch) || "x86_64".equals(arch)) {
            System.setProperty("robolectric.graphicsMode", "NATIVE");
        }
        Result result = JUnitCore.runClasses(AppStart.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        // The exit code is 0 only when every test passed, so a script can check it.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The activity class is loaded by the name in the manifest's launch intent and must be an
        // Activity, or asSubclass throws.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Lets network answers and posted work land before the screen is read.
        for (int i = 0; i < 50; i++) {
            // 50 rounds of 100 ms looper time and 20 ms real sleep: 5 s of app time against about
            // 1 s of wall time plus the work itself.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("App " + app.getClass().getName() + ", screen " + launcher.getName() + ":");
        printTexts(root);
        // Only the first activity the app started is reported, e.g. when the launcher forwards at
        // once to another screen.
        Intent next = shadowOf(app).getNextStartedActivity();
        if (next != null) {
            System.out.println("Opened over it: " + next.getComponent().getClassName());
        }
        if ("NATIVE".equals(System.getProperty("robolectric.graphicsMode"))) {
            // The bitmap takes the decor view's laid-out size and is filled by drawing the view
            // tree into it.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // FileOutputStream needs target/ to exist under the working directory.
            try (OutputStream out = new FileOutputStream("target/screenshot.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: target/screenshot.png");
        }
    }

    private static void printTexts(View view) {
        // A hidden view, or one with no visible area, is skipped along with all its children.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        // Buttons and fields extend TextView, so their text prints too, while empty texts are left
        // out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            // Children are visited depth-first in their order within the parent.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
