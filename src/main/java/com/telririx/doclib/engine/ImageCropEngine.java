/*
 * onStartCrop does the decoding and writing on a new background thread. It then posts the result
 * Intent to the main thread and passes it to the fragment's onActivityResult with the same
 * requestCode. decode opens the source three times: once for the bounds, once for the pixels at a
 * power-of-two sample size, and once for the EXIF rotation. Any exception along the way becomes
 * Crop.RESULT_CROP_ERROR, with the exception stored in Crop.EXTRA_ERROR.
 */
package com.telririx.doclib.engine;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.exifinterface.media.ExifInterface;
import androidx.fragment.app.Fragment;

import com.luck.picture.lib.config.Crop;
import com.luck.picture.lib.engine.CropFileEngine;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * 裁剪引擎
 * There is no crop screen in this build, so the crop is the whole picture: the source is decoded
 * upright (EXIF rotation applied, longest side at most MAX_SIDE), written as JPEG to the
 * destination, and the result goes back to PictureSelector's fragment the way a crop screen
 * would report it.
 */
public class ImageCropEngine implements CropFileEngine {
    /**
     * The bound applies to the decode before rotation. Sampling only halves, so a large source
     * ends up with its longest side between MAX_SIDE/2 and MAX_SIDE, while sources at or under
     * MAX_SIDE keep their size.
     */
    private static final int MAX_SIDE = 4096;

    @Override
    public void onStartCrop(Fragment fragment, Uri srcUri, Uri destinationUri, ArrayList<String> dataSource, int requestCode) {
        // The worker thread uses the application context for its content resolver, not the
        // fragment's activity.
        final Context context = fragment.requireContext().getApplicationContext();
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Both branches fill this Intent: the success path with the output extras, the
                // failure path with the error.
                final Intent data = new Intent();
                int code;
                try {
                    Bitmap bitmap = decode(context.getContentResolver(), srcUri);
                    // openOutputStream can return null. That case is turned into an IOException,
                    // so it also ends in the error result.
                    OutputStream out = context.getContentResolver().openOutputStream(destinationUri);
                    if (out == null) {
                        throw new IOException("Cannot write " + destinationUri);
                    }
                    try {
                        // The output is JPEG at quality 90 whatever the source format was, so a
                        // PNG source loses transparency.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                    } finally {
                        // Closed in finally so the destination stream is released even when
                        // compress throws.
                        out.close();
                    }
                    data.putExtra(MediaStore.EXTRA_OUTPUT, destinationUri);
                    data.putExtra(Crop.EXTRA_OUTPUT_IMAGE_WIDTH, bitmap.getWidth());
                    data.putExtra(Crop.EXTRA_OUTPUT_IMAGE_HEIGHT, bitmap.getHeight());
                    // The ratio uses float division. For example, a 1500 by 2000 result gives
                    // 0.75. The offsets are 0 because nothing is cut away.
                    data.putExtra(Crop.EXTRA_OUTPUT_CROP_ASPECT_RATIO, (float) bitmap.getWidth() / bitmap.getHeight());
                    data.putExtra(Crop.EXTRA_OUTPUT_OFFSET_X, 0);
                    data.putExtra(Crop.EXTRA_OUTPUT_OFFSET_Y, 0);
                    // Width and height are read into the extras before recycling, because a
                    // recycled bitmap can no longer be used.
                    bitmap.recycle();
                    code = Activity.RESULT_OK;
                } catch (Exception e) {
                    // Catching Exception also turns runtime failures, such as an out-of-range URI
                    // or a provider error, into a crop error instead of crashing the thread.
                    data.putExtra(Crop.EXTRA_ERROR, e);
                    code = Crop.RESULT_CROP_ERROR;
                }
                final int resultCode = code;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The fragment may have been removed while the work ran; the result is
                        // then dropped instead of being delivered to a detached fragment.
                        if (fragment.isAdded()) {
                            fragment.onActivityResult(requestCode, resultCode, data);
                        }
                    }
                });
            }
        }).start();
    }

    private static Bitmap decode(ContentResolver resolver, Uri uri) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // Only the header is read, which fills outWidth and outHeight without allocating pixels.
        bounds.inJustDecodeBounds = true;
        try (InputStream in = open(resolver, uri)) {
            BitmapFactory.decodeStream(in, null, bounds);
        }
        // BitmapFactory leaves the size negative when it cannot read the header, so a non-image
        // fails here before the full decode.
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw new IOException("Not an image: " + uri);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // Integer division against MAX_SIDE. For example, 9000 by 6000: 9000/1 is 9000 and over
        // 4096, so the sample becomes 2; 4500 is still over, so it becomes 4; 2250 fits. The
        // pixels then decode at about 2250 by 1500.
        while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap;
        // A fresh stream is needed because the bounds pass already consumed the first one.
        try (InputStream in = open(resolver, uri)) {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        }
        if (bitmap == null) {
            throw new IOException("Cannot decode " + uri);
        }
        int degrees;
        // The rotation comes from the EXIF orientation as 0, 90, 180 or 270. A source that cannot
        // be read as EXIF counts as 0 and is left unrotated.
        try (InputStream in = open(resolver, uri)) {
            degrees = new ExifInterface(in).getRotationDegrees();
        } catch (IOException e) {
            degrees = 0;
        }
        if (degrees != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(degrees);
            // Filtering smooths the rotated pixels. The source is recycled only when createBitmap
            // returned a new object, so the returned bitmap is never one already recycled.
            Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            if (rotated != bitmap) {
                bitmap.recycle();
            }
            bitmap = rotated;
        }
        return bitmap;
    }

    private static InputStream open(ContentResolver resolver, Uri uri) throws IOException {
        // A null stream is turned into an IOException so callers handle a single failure path.
        InputStream in = resolver.openInputStream(uri);
        if (in == null) {
            throw new IOException("Cannot read " + uri);
        }
        return in;
    }
}
