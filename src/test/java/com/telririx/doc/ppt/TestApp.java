/*
 * Drives the app the way a user would under Robolectric. backend() restarts and empties the local
 * backend on the port from server_url and clears the static login state; start() runs the splash
 * screen through to the main screen; next and open build whichever screen an activity started
 * last. waitFor and idle advance the main looper while the backend answers on a real port, so
 * every step that depends on a reply waits on a condition rather than a fixed time. The static
 * home field is only set by start, so backToHome needs a start first.
 */
package com.telririx.doc.ppt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telririx.bklib.utils.UserUtils;
import com.telririx.doc.ppt.activity.AccountLoginActivity;
import com.telririx.doc.ppt.activity.AccountRegisterActivity;
import com.telririx.doc.ppt.activity.HomeActivity;
import com.telririx.doc.ppt.activity.StartActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.URI;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.Backend;

/** Runs the app as a user does: the local backend, the main looper, the screens it starts. */
public final class TestApp {

    /** The main screen of the last start. */
    private static ActivityController<HomeActivity> home;

    private TestApp() {
    }

    /** The backend replacement, on the port of the app's server_url setting, with fresh state. */
    public static Backend backend() {
        String url = RuntimeEnvironment.getApplication().getString(R.string.server_url);
        // reset after start wipes any data that earlier tests left in the backend.
        Backend backend = Backend.start(URI.create(url).getPort());
        Backend.reset();
        // The app keeps the session in these statics, which outlive a test within the same JVM, so
        // they are cleared together with the backend data.
        UserUtils.token = null;
        UserUtils.userBean = null;
        return backend;
    }

    /** Lets the main looper and the network run until the condition holds (10 s at most). */
    public static void waitFor(BooleanSupplier condition) {
        // The deadline is wall time, not looper time: each round idles the looper 10 ms and sleeps
        // 10 ms so replies can arrive, and after 10 s the assertion fails with timed out.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle(10);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Runs the main looper for the given time. */
    public static void idle(long millis) {
        // idleFor runs the tasks due within this span of looper time; zero runs only those already
        // due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Opens the screen that {@code from} started last, as the system would. */
    public static <T extends Activity> T next(Activity from, Class<T> cls) {
        return open(from, cls).get();
    }

    /** Builds the screen {@code from} started last, keeping its controller. */
    static <T extends Activity> ActivityController<T> open(Activity from, Class<T> cls) {
        // getNextStartedActivity removes the intent, so each started screen can be opened only
        // once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), intent);
        // Fails the test if a different screen was started.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // setup drives the screen through create, start, resume and visible, so it is ready for
        // clicks.
        return Robolectric.buildActivity(cls, intent).setup();
    }

    /** The user comes back to the main screen of the last start. */
    public static void backToHome() {
        // Pausing then resuming runs the main screen's resume hooks as if the user came back; the
        // idle runs what they post.
        home.pause().resume();
        idle(0);
    }

    /** Starts the app from the launcher, agrees to the terms if asked, and returns the main screen. */
    public static HomeActivity start() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // The terms panel shows only on a first start, so later starts skip the click.
        if (start.findViewById(R.id.llPrivacy).getVisibility() == View.VISIBLE) {
            click(start, R.id.btnAgreeYes);
        }
        waitFor(() -> shadowOf(start).peekNextStartedActivity() != null);
        home = open(start, HomeActivity.class);
        return home.get();
    }

    /** The first view of this class in the activity's window (popups included), or null. */
    public static <V extends View> V find(Activity activity, Class<V> cls) {
        return find(activity.getWindow().getDecorView(), cls);
    }

    public static <V extends View> V find(View root, Class<V> cls) {
        // Depth-first in child order; the first shown match is returned.
        if (cls.isInstance(root) && root.isShown()) {
            return cls.cast(root);
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                V found = find(group.getChildAt(i), cls);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the shown view whose text is {@code text}, e.g. a popup's button. */
    public static void clickText(Activity activity, String text) {
        View view = findText(activity.getWindow().getDecorView(), text);
        assertNotNull("no view with text " + text, view);
        assertTrue(view.performClick());
        idle(0);
    }

    /** The shown text view with this text, the topmost first, or null. */
    static View findText(View root, String text) {
        // contentEquals compares the characters of any CharSequence, so styled text matches too.
        if (root instanceof TextView && root.isShown() && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            // Children are visited last first, so views drawn on top, such as a popup added later,
            // are found before those beneath them.
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull(view);
        // performClick returns false when no listener ran, which fails the test.
        assertTrue(view.performClick());
        idle(0);
    }

    /** Registers the mobile and logs in with it, through the app's account screens. */
    public static void login(String mobile) {
        // The login screen is built directly rather than reached through the app's own flow.
        AccountLoginActivity login = Robolectric.buildActivity(AccountLoginActivity.class).setup().get();
        click(login, R.id.tvRegister);
        AccountRegisterActivity register = next(login, AccountRegisterActivity.class);
        click(register, R.id.llUserAgree);
        ((TextView) register.findViewById(R.id.etNickname)).setText("用户" + mobile.substring(7));
        ((TextView) register.findViewById(R.id.etMobile)).setText(mobile);
        ((TextView) register.findViewById(R.id.etPassword)).setText("pass-1234");
        click(register, R.id.btnSubmit);
        waitFor(register::isFinishing);
        ((TextView) login.findViewById(R.id.etMobile)).setText(mobile);
        ((TextView) login.findViewById(R.id.etPassword)).setText("pass-1234");
        click(login, R.id.btnLogin);
        // Login counts as done once the app sets the static user; the login screen is not waited
        // on to finish.
        waitFor(() -> UserUtils.userBean != null);
    }
}
