/*
 * Produces a Bitmap from a source string: a local file is opened and decoded directly, and any
 * other source is fetched through the DownloadTask parent, whose response is decoded by
 * processResponse. Decoding is bounded by maxWidth and maxHeight and closes its stream on every
 * path. Failures go to handleException and leave the result null.
 */
package com.zenretia.bettyboop.imagetask;

import android.graphics.Bitmap;

import com.zenretia.bettyboop.utils.Analytics;
import com.zenretia.bettyboop.utils.BitmapUtil;
import com.zenretia.bettyboop.utils.FileUtil;
import com.zenretia.bettyboop.imagetask.base.TaskCallback;
import com.zenretia.bettyboop.imagetask.base.download.DownloadTask;
import com.zenretia.bettyboop.imagetask.base.http.response.Response;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

public class BitmapTask extends DownloadTask {

    /**
     * Bounds passed to BitmapUtil.decode for every decode, local or downloaded.
     */
    private int maxWidth = 500;
    private int maxHeight = 500;

    private final String source;

    public BitmapTask(String source, TaskCallback<Bitmap> callback) {
        super(callback);
        this.source = source;
    }

    private Bitmap rotateByExif(Bitmap bitmap) {
        if (FileUtil.isLocalFile(source)) {
            BitmapUtil.rotate(bitmap, FileUtil.getRotation(source));
        }
        return bitmap;
    }

    /**
     * Returns null if decoding throws; the exception reaches the callback through handleException,
     * and the stream is closed either way.
     */
    private Bitmap decodeStream(final InputStream is) {
        Bitmap bitmap = null;
        try {
            bitmap = rotateByExif(BitmapUtil.decode(is, maxWidth, maxHeight));
        } catch (Exception e) {
            handleException(e);
        } finally {
            try {
                is.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    public Bitmap loadBitmap() {
        Analytics.log(BitmapTask.class, "URL: " + source);
        Bitmap bitmap = null;
        if (FileUtil.isLocalFile(source)) {
            try {
                bitmap = decodeStream(new FileInputStream(new File(source)));
            } catch (Exception e) {
                handleException(e);
            }
        } else {
            // remote sources are downloaded by the parent task
            bitmap = (Bitmap) super.call();
        }
        return bitmap;
    }

    /**
     * An unsuccessful response is never read and yields null.
     */
    protected Bitmap decodeResponse(Response response) {
        Bitmap bitmap = null;
        if (response.isSuccessful()) {
            bitmap = decodeStream(response.getStream());
        }
        return bitmap;
    }

    @Override
    protected Object processResponse(Response response) {
        return decodeResponse(response);
    }

    @Override
    protected String getSource() {
        return source;
    }

    /**
     * Called by CallbackTask.run; other tasks call loadBitmap directly with a null callback when
     * they need the bitmap synchronously.
     */
    @Override
    public Bitmap call() {
        return loadBitmap();
    }
}
