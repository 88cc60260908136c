/*
 * Shrinks an image about its centre and places it on a transparent canvas the size of the
 * original, so the picture gets smaller while the file keeps its dimensions. The result is written
 * as PNG to the external cache directory under the source file name. The applied factor is stored
 * through ImageRecorder, and an ImageFile with pack name and id taken from the path is returned.
 */
package com.zenretia.bettyboop.imagetask;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.zenretia.bettyboop.manager.ImageRecorder;
import com.zenretia.bettyboop.manager.StorageHelper;
import com.zenretia.bettyboop.imagetask.base.CallbackTask;
import com.zenretia.bettyboop.imagetask.base.TaskCallback;
import com.zenretia.bettyboop.main.BettyBoopApplication;
import com.zenretia.bettyboop.model.ImageFile;

import java.io.File;
import java.io.FileOutputStream;

public class ScaledImageTask extends CallbackTask<ImageFile> {

    private final String filePath;
    /**
     * Holds the mapped factor, not the raw input: 0.5 becomes 0.3 + 0.35 = 0.65, and that mapped
     * value is what gets recorded.
     */
    private float scale;

    public ScaledImageTask(String filePath, float scale, TaskCallback<ImageFile> callback) {
        super(callback);
        this.filePath = filePath;
        // maps the 0..1 input onto a 0.3..1 scale factor
        this.scale = 0.3f + 0.7f * scale;
    }

    /**
     * Same prefix strip and split as BackgroundFillTask: root/imagePacks/animals/42/cat.png gives
     * pack animals and id 42.
     */
    private String[] splitPathSegments() {
        final Context context = BettyBoopApplication.getContext();
        final String actualPath = StorageHelper.getRootPath(context) + File.separator + "imagePacks" + File.separator;
        return filePath.replace(actualPath, "").split(File.separator);
    }

    private String getPackName() {
        String[] segments = splitPathSegments();
        if (segments.length >= 1) {
            return segments[0];
        }
        return null;
    }

    private String getPackId() {
        String[] segments = splitPathSegments();
        if (segments.length >= 2) {
            return segments[1];
        }
        return null;
    }

    /**
     * Draws the source so its centre meets the canvas centre, while the matrix scales about that
     * point by newWidth/width and newHeight/height. For 400x200 into 260x130 both ratios are 0.65,
     * the source is placed at (-70, -35), and its edges map to x 0 and 260, filling the canvas
     * exactly.
     */
    public Bitmap scaleBitmap(final Bitmap source, final int newWidth, final int newHeight) {
        Bitmap bitmap = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);

        float ratioX = newWidth / (float) source.getWidth();
        float ratioY = newHeight / (float) source.getHeight();
        float middleX = newWidth / 2.0f;
        float middleY = newHeight / 2.0f;

        Matrix scaleMatrix = new Matrix();
        scaleMatrix.setScale(ratioX, ratioY, middleX, middleY);

        Canvas canvas = new Canvas(bitmap);
        canvas.setMatrix(scaleMatrix);
        canvas.drawBitmap(source, middleX - source.getWidth() / 2, middleY - source.getHeight() / 2, new Paint(Paint.FILTER_BITMAP_FLAG));

        return bitmap;
    }

    public ImageFile scaleAndSave() throws Exception {
        Context context = BettyBoopApplication.getContext();

        Bitmap originalBmp = new BitmapTask(filePath, null).loadBitmap();

        // The products are truncated to int, so a 500x400 image at 0.65 becomes 325x260.
        Bitmap scaledBmp = scaleBitmap(originalBmp, (int)(originalBmp.getWidth() * scale), (int)(originalBmp.getHeight() * scale));

        Bitmap bitmap = Bitmap.createBitmap(originalBmp.getWidth(), originalBmp.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.TRANSPARENT);
        // Centres with integer halves: the 325x260 copy lands at (88, 70) inside 500x400.
        canvas.drawBitmap(scaledBmp, originalBmp.getWidth() / 2 - scaledBmp.getWidth() / 2,
                originalBmp.getHeight() / 2 - scaledBmp.getHeight() / 2, new Paint(Paint.FILTER_BITMAP_FLAG));

        String fileName = filePath.substring(filePath.lastIndexOf(File.separator) + 1);

        String path = context != null && context.getExternalCacheDir() != null ? context.getExternalCacheDir().getAbsolutePath() : "";
        File file = new File(path, fileName);
        FileOutputStream outputStream = new FileOutputStream(file);

        bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);

        outputStream.close();

        // All three bitmaps are released only after the PNG is written; the returned ImageFile
        // refers only to the file.
        originalBmp.recycle();
        scaledBmp.recycle();
        bitmap.recycle();

        new ImageRecorder(context).record(getPackName(), fileName, scale);

        return new ImageFile(getPackName(), getPackId(), file);
    }

    @Override
    public ImageFile call() throws Exception {
        return scaleAndSave();
    }
}
