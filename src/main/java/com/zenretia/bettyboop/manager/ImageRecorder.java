/*
 * Writes one float per sticker to private preferences, so a later share of the same sticker
 * replaces the earlier value.
 */
package com.zenretia.bettyboop.manager;

import android.content.Context;

/**
 * Remembers the last scale each sticker was shared at, keyed by pack and file name.
 */
public class ImageRecorder {

    private static final String PREFS_NAME = "image_recorder";

    private final Context context;

    public ImageRecorder(Context context) {
        this.context = context;
    }

    public void record(String pack, String fileName, float scale) {
        // The key joins pack and file with a slash, e.g. pack "classic" and file "a.png" give
        // "classic/a.png".
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putFloat(pack + "/" + fileName, scale)
                .apply();
    }
}
