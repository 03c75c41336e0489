/*
 * Checks that tapping a design tile on the 应用 tab starts the web page activity with a URL built
 * from the backend config. The tile is found by its label and clicked through the label's parent,
 * because the label itself is not the view that takes the click. The loaded URL is parsed with Uri
 * so that host, path and each query parameter are compared one by one.
 */
package com.telririx.doc.ppt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.telririx.doc.ppt.activity.HomeActivity;
import com.telririx.doc.ppt.activity.WebH5Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A design tile of the 应用 tab opens the design page with the config's images. */
@RunWith(RobolectricTestRunner.class)
public class DesignTest {

    @Test
    public void designTileOpensTheDesignPageWithTheConfigImages() {
        TestApp.backend();
        HomeActivity home = TestApp.start();
        TestApp.click(home, R.id.tvTabApply);
        RecyclerView tiles = home.findViewById(R.id.recyclerApplys);
        TestApp.waitFor(() -> CourseTest.label(tiles, "Word定制") != null);
        assertTrue(((View) CourseTest.label(tiles, "Word定制").getParent()).performClick());

        WebH5Activity page = TestApp.next(home, WebH5Activity.class);
        Uri url = Uri.parse(shadowOf((WebView) page.findViewById(R.id.webH5)).getLastLoadedUrl());
        assertEquals("m.docsuite.example", url.getHost());
        assertEquals("/m/pptcopilot/customized.html", url.getPath());
        assertEquals("doc", url.getQueryParameter("type"));
        // The image list is a JSON array of absolute URLs under the app's own server_url, so the
        // expected value is built from that same resource.
        String img = home.getString(R.string.server_url) + "img/design/";
        assertEquals("[\"" + img + "docx-1.png\",\"" + img + "docx-2.png\"]", url.getQueryParameter("imgs"));
    }
}
