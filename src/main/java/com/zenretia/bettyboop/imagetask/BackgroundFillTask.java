/*
 * Copies an image onto a new ARGB canvas of the same size, either left transparent or filled white
 * first, and writes it as a PNG into the app's external cache directory. The source is decoded
 * through BitmapTask.loadBitmap on the current thread, which is the worker thread when started
 * through CallbackTask. Pack name and id come from the source path by stripping the storage root
 * and splitting what remains, and are returned with the new file in an ImageFile.
 */
package com.zenretia.bettyboop.imagetask;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.zenretia.bettyboop.manager.StorageHelper;
import com.zenretia.bettyboop.utils.AppUtils;
import com.zenretia.bettyboop.utils.Analytics;
import com.zenretia.bettyboop.imagetask.base.CallbackTask;
import com.zenretia.bettyboop.imagetask.base.TaskCallback;
import com.zenretia.bettyboop.main.BettyBoopApplication;
import com.zenretia.bettyboop.model.ImageFile;

import java.io.File;
import java.io.FileOutputStream;

public class BackgroundFillTask extends CallbackTask<ImageFile> {

    private final String filePath;
    /**
     * Stays null unless the three-argument constructor sets it; any non-empty value selects a
     * white fill, whatever its text.
     */
    private String background;

    public BackgroundFillTask(ImageFile imageFile, TaskCallback<ImageFile> callback) {
        super(callback);
        this.filePath = imageFile.getFile().getAbsolutePath();
    }

    public BackgroundFillTask(String filePath, TaskCallback<ImageFile> callback) {
        super(callback);
        this.filePath = filePath;
    }

    public BackgroundFillTask(String filePath, String background, TaskCallback<ImageFile> callback) {
        super(callback);
        this.filePath = filePath;
        this.background = background;
    }

    /**
     * Strips the prefix root/imagePacks/ and splits on the separator, so
     * root/imagePacks/animals/42/cat.png gives [animals, 42, cat.png]; a path outside that root
     * keeps its leading separator and yields an empty first segment.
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
     * A null bitmap from the loader throws at getWidth, and run() reports that as an error; the
     * output keeps the source file name, so rendering the same file again overwrites the cached
     * copy.
     */
    public ImageFile renderAndSave() throws Exception {
        Context context = BettyBoopApplication.getContext();

        Bitmap originalBmp = new BitmapTask(filePath, null).loadBitmap();
        Bitmap bitmap = Bitmap.createBitmap(originalBmp.getWidth(), originalBmp.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        if (AppUtils.isEmpty(background)) {
            canvas.drawColor(Color.TRANSPARENT);
        } else {
            canvas.drawColor(Color.WHITE);
        }
        canvas.drawBitmap(originalBmp, 0, 0, null);

        String fileName = filePath.substring(filePath.lastIndexOf(File.separator) + 1);

        String path = context.getExternalCacheDir().getAbsolutePath();
        File file = new File(path,fileName);
        FileOutputStream outputStream = new FileOutputStream(file);

        Analytics.log(BackgroundFillTask.class, "path: " + path + " Pid: " + getPackId() + " filename: " + fileName);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
        outputStream.close();

        return new ImageFile(getPackName(), getPackId(), file);
    }

    @Override
    public ImageFile call() throws Exception {
        return renderAndSave();
    }
}
