package com.rentalio.database.dbutility;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

/** File and image helpers of the database code. */
public class FileUtil {

    /** The image in {@code image} scaled to width x height, as PNG bytes; null or undecodable bytes come back unchanged. */
    public static byte[] resizingByteArrayImage(byte[] image, int width, int height) {
        if (image == null || image.length == 0) {
            return image;
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(image, 0, image.length);
        if (bitmap == null) {
            return image;
        }
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        scaled.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
