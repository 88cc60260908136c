/*
 * Reads the save_enabled flag from the app's default SharedPreferences. GalleryTest turns the flag
 * on by writing true to this same key.
 */
package com.zenretia.bettyboop.utils;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Reads the user's settings from the default SharedPreferences.
 */
public final class PrefUtils {

    public static final String KEY_SAVE_ENABLED = "save_enabled";


    /**
     * True when shared images are also saved to the gallery; false while unset.
     */
    public static boolean isSaveEnabled(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(KEY_SAVE_ENABLED, false);
    }
}
