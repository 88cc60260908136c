/*
 * Reports a device as a tablet when the screen-size bucket masked out of screenLayout is large or
 * above.
 */
package com.zenretia.bettyboop.utils;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Facts about the device's screen.
 */
public final class DeviceUtils {


    public static boolean isTablet(Context context) {
        final int size = context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
