/*
 * Runs the app as a device launch does instead of testing it. It starts the local backend on the
 * port of server_url, resolves the launch intent from the package manager, then drives the main
 * looper, opening each activity the app starts and pausing and stopping the previous one, until
 * the visible texts stop changing. top always holds the controller of the activity on screen, and
 * open, settle and decor share it. At the end the texts are printed and the drawn decor view is
 * saved as a PNG.
 */
package com.telririx.doc.ppt;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.telririx.doc.ppt.activity.SApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.URI;
import java.util.List;

import backend.Backend;

/**
 * Starts the app as a phone does when its launcher icon is tapped, with the local backend in this
 * process: the manifest's application, the launcher activity, the main looper until the screen
 * settles. Prints the screen's texts and writes target/launcher.png. With -Dagree=true it taps 同意
 * on the consent panel first. Not a test (surefire's patterns leave it out): mvn -q test -Pstart
 * [-Dagree=true]. Robolectric would create TestSApplication (the tests' host helper); a phone
 * creates the manifest's application.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SApplication.class, qualifiers = "w360dp-h720dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    private ActivityController<? extends Activity> top;

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The app builds its requests from server_url, so a backend on that port receives them in
        // this process.
        Backend.start(URI.create(app.getString(R.string.server_url)).getPort());
        open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        settle();
        // Boolean.getBoolean reads a system property, so the tap on 同意 happens only with
        // -Dagree=true.
        if (Boolean.getBoolean("agree")) {
            View agree = TestApp.findText(decor(), "同意");
            if (agree == null) {
                throw new IllegalStateException("no 同意 on the screen");
            }
            agree.performClick();
            settle();
        }
        List<String> texts = Screen.onScreen(decor());
        File png = new File("target/launcher.png").getAbsoluteFile();
        View root = decor();
        // NATIVE graphics mode makes draw render real pixels; the bitmap takes the decor's
        // laid-out size, which the qualifiers fix at 360×720 dp.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // On the console with -Pstart (pom.xml); otherwise in target/surefire-reports.
        System.err.println("== " + app.getClass().getSimpleName() + ": " + top.get().getClass().getSimpleName() + " ==");
        for (String text : texts) {
            System.err.println(text);
        }
        System.err.println("== screenshot: " + png);
    }

    /** The system starting an activity: the one on top pauses, the new one comes up, the old stops. */
    private void open(Intent intent) throws ClassNotFoundException {
        // The intent must name a component, as launch and explicit intents do; an implicit intent
        // has none and fails here.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> previous = top;
        if (previous != null) {
            // The old activity pauses before the new one is set up and stops after it, in the
            // order the system uses; one that is already finishing is also destroyed.
            previous.pause();
        }
        top = Robolectric.buildActivity(cls, intent).setup();
        if (previous != null) {
            previous.stop();
            if (previous.get().isFinishing()) {
                previous.destroy();
            }
        }
    }

    /** Runs the main looper, starting what the app asks for, until the texts hold still for 2 s (30 s at most). */
    private void settle() throws ClassNotFoundException {
        // end caps the whole wait at 30 s, and still marks the last change; the loop stops once 2
        // s pass with no change.
        long end = System.currentTimeMillis() + 30_000;
        long still = System.currentTimeMillis();
        List<String> last = null;
        while (System.currentTimeMillis() < end && System.currentTimeMillis() - still < 2_000) {
            TestApp.idle(20);
            // Starts are taken from the application's shadow, where Robolectric records them, so a
            // start made by any activity is caught.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                open(next);
            }
            List<String> texts = Screen.onScreen(decor());
            // A newly opened activity restarts the quiet period even if its texts equal the last
            // ones.
            if (!texts.equals(last) || next != null) {
                last = texts;
                still = System.currentTimeMillis();
            }
            try {
                // The pause gives background threads, such as network callbacks, time to post
                // their results before the next idle.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    private View decor() {
        return top.get().getWindow().getDecorView();
    }
}
