/*
 * Helpers for local images. They read the EXIF orientation as degrees, turn a file or content Uri
 * into a filesystem path, tell web addresses from other sources, and copy one stream into another.
 * BitmapUtil.decode relies on copy to buffer a stream before decoding it twice.
 */
package com.zenretia.bettyboop.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File paths, Uris and EXIF orientation.
 */
public final class FileUtil {


    /**
     * The EXIF orientation of a local image as 0, 90, 180 or 270 degrees; 0 when unreadable.
     */
    public static int getRotation(String path) {
        try {
            // A missing tag reads as ORIENTATION_NORMAL and falls to the default. Mirrored and
            // transposed orientations also end up as 0.
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            // Any read failure is treated as no rotation, so callers never see the exception.
            return 0;
        }
    }

    /**
     * A file Uri's path, or the _data column behind a content Uri; null when neither is known.
     */
    public static String getPath(Context context, Uri uri) {
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            final String[] projection = {MediaStore.Images.Media.DATA};
            // try-with-resources closes the cursor, and a null cursor is allowed because close is
            // skipped for a null resource.
            try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    // getColumnIndexOrThrow throws if the provider's result has no _data column.
                    return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                }
            }
            return null;
        }
        // Every scheme other than content, not just file, returns the Uri's path part here.
        return uri.getPath();
    }

    /**
     * True for anything but an http or https address.
     */
    public static boolean isLocalFile(String source) {
        return !(source.startsWith("http://") || source.startsWith("https://"));
    }

    /**
     * Copies the rest of the stream; closes neither.
     */
    public static void copy(InputStream in, OutputStream out) throws IOException {
        final byte[] buffer = new byte[8192];
        int read;
        // read returns -1 only at end of stream. Each chunk of up to 8192 bytes is written with
        // exactly the count read.
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }
}
