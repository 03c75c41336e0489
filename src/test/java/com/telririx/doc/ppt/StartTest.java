/*
 * Follows a first launch. The splash screen shows the terms panel; agreeing stores the consent
 * flag and the remote config, and only then is the main screen started. setUp resets the backend,
 * so the config the app saves must point at the same server_url the app was built with.
 */
package com.telririx.doc.ppt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.telririx.bklib.utils.SharedUtils;
import com.telririx.doc.ppt.activity.HomeActivity;
import com.telririx.doc.ppt.activity.StartActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        TestApp.backend();
    }

    /** The terms on first start; agreeing saves the remote config and opens the main screen. */
    @Test
    public void firstStartAsksForTermsThenOpensHome() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertEquals(View.VISIBLE, start.findViewById(R.id.llPrivacy).getVisibility());
        TestApp.click(start, R.id.btnAgreeYes);
        assertTrue(SharedUtils.getPrivacy(start));
        // The main screen is started only after the config reply arrives, so the saved URLs are
        // checked after this wait.
        TestApp.waitFor(() -> shadowOf(start).peekNextStartedActivity() != null);
        String server = start.getString(R.string.server_url);
        assertEquals(server, SharedUtils.getBaseUrl(start));
        // The image base URL must begin with the server address.
        assertTrue(SharedUtils.getImgBaseUrl(start).startsWith(server));
        HomeActivity home = TestApp.next(start, HomeActivity.class);
        // At least one attached fragment shows that the main screen has set up its content.
        assertTrue(home.getSupportFragmentManager().getFragments().size() > 0);
    }
}
