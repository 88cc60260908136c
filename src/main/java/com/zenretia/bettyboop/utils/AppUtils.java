/*
 * Answers two small questions: which activities can receive an image shared through ACTION_SEND,
 * and whether a string is null or has no characters.
 */
package com.zenretia.bettyboop.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Small helpers about installed apps and strings.
 */
public final class AppUtils {


    /**
     * The activities that take an image sent with ACTION_SEND, in a list the caller may reorder.
     */
    public static List<ResolveInfo> getApps(Context context) {
        final Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        // The new ArrayList lets callers sort or remove entries without changing the list that the
        // PackageManager returned.
        return new ArrayList<>(context.getPackageManager().queryIntentActivities(intent, 0));
    }

    public static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }
}
