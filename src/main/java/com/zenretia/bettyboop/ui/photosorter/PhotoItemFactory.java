/*
 * Decodes an image file at full size into a bitmap drawable and wraps it in a new, unplaced
 * PhotoItem, using the application context for resources.
 */
package com.zenretia.bettyboop.ui.photosorter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.zenretia.bettyboop.main.BettyBoopApplication;

/**
 * Makes sorter items from image files.
 */
public final class PhotoItemFactory {


    /**
     * The file's bitmap as an item; a file that does not decode gives an empty, invisible item.
     */
    public static PhotoInfo fromPath(String path) {
        final Bitmap bitmap = BitmapFactory.decodeFile(path);
        final Drawable drawable = bitmap != null
                ? new BitmapDrawable(BettyBoopApplication.getContext().getResources(), bitmap)
                : new ColorDrawable(0);
        return new PhotoItem(new PhotoImage(drawable));
    }
}
