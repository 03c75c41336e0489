/*
 * Opens an image document from the documents tab in the picture preview. The test posts a saved
 * KdocData on the EventBus, waits until DaoManager stores it, and writes a red 40×30 PNG at the
 * stored base path. It then taps the row and expects PicturePreviewActivity to show the name and
 * load an image.
 */
package com.telririx.doc.ppt;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;


import com.telririx.doc.ppt.activity.HomeActivity;
import com.telririx.doc.ppt.activity.PicturePreviewActivity;
import com.telririx.doc.ppt.dao.DaoManager;
import com.telririx.doclib.data.KdocData;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** An image among the documents opens in the picture preview. */
@RunWith(RobolectricTestRunner.class)
public class PicturePreviewTest {

    @Test
    public void imageDocumentOpensInThePreview() throws IOException {
        // Only makes the local backend available. The returned instance is not needed here.
        TestApp.backend();
        HomeActivity home = TestApp.start();
        TestApp.click(home, R.id.tvTabDoc);
        KdocData data = new KdocData();
        data.setName("海报");
        data.setFormat("png");
        data.setSaveStatus(true);
        // The posted document has no base path. The test reads the base path from the stored
        // record.
        EventBus.getDefault().post(data);
        DaoManager dao = DaoManager.getInstance(home);
        TestApp.waitFor(() -> dao.findDoc("海报", "png") != null);
        KdocData saved = dao.getKdocData(dao.findDoc("海报", "png"));
        // The base path folder may not exist yet, so it is created before the image is written.
        new File(saved.getBasePath()).mkdirs();
        Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        // The file name is base path + name + "." + format, matching the stored record.
        try (FileOutputStream out = new FileOutputStream(saved.getBasePath() + "海报.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        Screen.tap((RecyclerView) home.findViewById(R.id.recyclerDocs), "海报");
        PicturePreviewActivity preview = TestApp.next(home, PicturePreviewActivity.class);
        assertTrue(Screen.shows(preview, "海报"));
        ImageView image = preview.findViewById(R.id.previewImage);
        // The image is loaded after the screen opens, so its drawable is awaited.
        TestApp.waitFor(() -> image.getDrawable() != null);
    }
}
