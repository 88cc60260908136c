/*
 * Appends each sticker path to one newline-separated string in private preferences, so the saved
 * value lists paths oldest first.
 */
package com.zenretia.bettyboop.core.history;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers, in order, the paths of the stickers added to photos.
 */
public class ImageHistory {

    private static final String PREFS_NAME = "image_history";
    private static final String KEY_PATHS = "paths";

    private final SharedPreferences prefs;

    public ImageHistory(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public void add(String path) {
        final String paths = prefs.getString(KEY_PATHS, "");
        // The first path is stored alone and later ones follow a newline, e.g. "a.png" then
        // "b.png" gives "a.png\nb.png".
        prefs.edit().putString(KEY_PATHS, paths.isEmpty() ? path : paths + "\n" + path).apply();
    }
}
