/*
 * Writes a bitmap as a lossless PNG either into the shared image collection through MediaStore or
 * into an app-private directory, and returns a filesystem path to it. save() picks the branch from
 * the constructor flag. The gallery branch inserts a row, streams the PNG to its content URI, then
 * resolves that URI to a path with FileUtil.getPath. A failed insert or write yields null, which
 * CallbackTask.run turns into an error.
 */
package com.zenretia.bettyboop.imagetask;

import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.zenretia.bettyboop.utils.Analytics;
import com.zenretia.bettyboop.utils.FileUtil;
import com.zenretia.bettyboop.imagetask.base.CallbackTask;
import com.zenretia.bettyboop.imagetask.base.TaskCallback;
import com.zenretia.bettyboop.main.BettyBoopApplication;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class BitmapSaveTask extends CallbackTask<String> {

    private final Bitmap bitmap;
    private boolean saveToGallery;

    public BitmapSaveTask(Bitmap bitmap, boolean forGallery, TaskCallback<String> callback) {
        super(callback);
        this.bitmap = bitmap;
        this.saveToGallery = forGallery;
    }

    /**
     * Reads the DATA column of the first row for the URI; it is used only for the log line and
     * runs after insert, so the row already exists.
     */
    private String getPathFromUri(Context context, Uri uri) {
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = context.getContentResolver().query(uri, proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public String save() {
        Context context = BettyBoopApplication.getContext();
        String path = null;
        if (saveToGallery) {
            ContentValues values = new ContentValues();

            // The title embeds the current millisecond time, and DATE_TAKEN takes its own reading
            // of the clock.
            values.put(MediaStore.Images.Media.TITLE, "BettyBoopImage_" + System.currentTimeMillis());
            values.put(MediaStore.Images.Media.DESCRIPTION, "");
            values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
            values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/png");

            // insert returns null when the row cannot be created; path then stays null and the
            // task reports an error.
            Uri uri = context.getContentResolver().insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            Analytics.log(BitmapSaveTask.class,"image path: " + (uri == null ? null : getPathFromUri(context, uri)));
            try {
                if (uri != null) {
                    OutputStream outstream = context.getContentResolver().openOutputStream(uri);
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, outstream);
                    if (outstream != null) {
                        outstream.close();
                    }
                    // path is assigned only after the stream is closed, so both catch blocks below
                    // return null.
                    path = uri.toString();
                }
            } catch (FileNotFoundException e) {
                return path;
            } catch (IOException e) {
                return path;
            }
            if (path != null) {
                path = FileUtil.getPath(context,Uri.parse(path));
            }
        } else {
            ContextWrapper cw = new ContextWrapper(context);
            // getDir creates the directory on first use; each file is named after the current
            // millisecond time plus .png.
            File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
            File myPath = new File(directory, System.currentTimeMillis() + ".png");
            try {
                FileOutputStream fos = new FileOutputStream(myPath);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.close();
            } catch (Exception e) {
                e.printStackTrace();
                // A failed write returns null, which the task reports as an error.
                return null;
            }
            path = myPath.getAbsolutePath();
        }
        return path;
    }

    @Override
    public String call() throws Exception {
        return save();
    }
}
