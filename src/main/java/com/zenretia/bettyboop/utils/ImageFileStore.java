/*
 * Records in the private image_files preferences which pack each prepared sticker file belongs to.
 * The key is the file's absolute path and the value is packName/packId, for example classic/1.
 */
package com.zenretia.bettyboop.utils;

import android.content.Context;

import com.zenretia.bettyboop.model.ImageFile;

/**
 * Keeps each prepared sticker file with the pack name and pack id it came from.
 */
public final class ImageFileStore {

    private static final String PREFS_NAME = "image_files";


    public static void save(Context context, ImageFile imageFile) {
        // apply writes asynchronously, and saving the same path again replaces its entry.
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString(imageFile.getFile().getAbsolutePath(),
                        imageFile.getPackName() + "/" + imageFile.getPackId())
                .apply();
    }
}
