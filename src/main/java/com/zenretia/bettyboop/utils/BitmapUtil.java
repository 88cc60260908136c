/*
 * Turns images into bitmaps in three ways: it mirrors a drawable, rotates a bitmap through a
 * Matrix, and decodes a stream at a reduced size. decode first buffers the whole stream in memory
 * with FileUtil.copy, because BitmapFactory must read the same bytes twice: once for the bounds
 * only and once for the pixels.
 */
package com.zenretia.bettyboop.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Bitmap transforms and bounded decoding.
 */
public final class BitmapUtil {


    /**
     * Draws the drawable mirrored left to right into a new bitmap of its intrinsic size.
     */
    public static Bitmap flip(Drawable drawable) {
        final int width = drawable.getIntrinsicWidth();
        final int height = drawable.getIntrinsicHeight();
        final Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        // Scaling x by -1 around the centre mirrors everything drawn afterwards, so this must come
        // before draw.
        canvas.scale(-1f, 1f, width / 2f, height / 2f);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Returns the bitmap turned by the given degrees, or the same bitmap for 0.
     */
    public static Bitmap rotate(Bitmap bitmap, int degrees) {
        if (degrees == 0 || bitmap == null) {
            return bitmap;
        }
        final Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // filter true smooths the resampled pixels. For 90 or 270 degrees, width and height swap,
        // so a 200x100 bitmap becomes 100x200.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Decodes the stream, sampled down by powers of two until it fits maxWidth x maxHeight.
     */
    public static Bitmap decode(InputStream is, int maxWidth, int maxHeight) throws IOException {
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        FileUtil.copy(is, bytes);
        final byte[] data = bytes.toByteArray();
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, only outWidth and outHeight are filled and no pixel memory
        // is allocated.
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        int sampleSize = 1;
        // Worked example for 1200x300 into a 300x300 box: 1200/1 and 1200/2 are too wide, 1200/4 =
        // 300 fits, and 300/4 = 75 fits, so sampleSize ends at 4.
        while (options.outWidth / sampleSize > maxWidth || options.outHeight / sampleSize > maxHeight) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }
}
