/*
 * Sends debug-level Logcat messages tagged with the caller's simple class name; a null message is
 * logged as the text null.
 */
package com.zenretia.bettyboop.utils;

import android.util.Log;

/**
 * Writes events to Logcat under the reporting class's simple name.
 */
public final class Analytics {


    public static void log(Class<?> source, CharSequence message) {
        Log.d(source.getSimpleName(), String.valueOf(message));
    }
}
