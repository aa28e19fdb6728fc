package com.obmerex.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shrinks the document photos and the signature before they are uploaded: JPEG, at most
 * MAX_SIDE pixels a side, in the app's cache folder.
 */
public class ImageUtils {

    private static final int MAX_SIDE = 1600;
    private static final int QUALITY = 80;

    public static File compressImage(Context context, File source) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(source.getAbsolutePath(), bounds);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(source.getAbsolutePath(), options);
        if (bitmap == null) throw new IOException("Not an image: " + source);
        return compressImage(context, bitmap);
    }

    public static File compressImage(Context context, Bitmap bitmap) throws IOException {
        File file = File.createTempFile("upload", ".jpg", context.getCacheDir());
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
        }
        return file;
    }
}
