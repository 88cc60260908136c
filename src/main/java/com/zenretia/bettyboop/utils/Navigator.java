/*
 * Builds and starts the intents for the app's screens: the sticker list, the gallery picker, the
 * more-apps page taken from a string resource, and the image editor. Only the photo pick is
 * started for a result. Its request code must match what the result handler checks, and
 * EXTRA_IMAGE_URI is the key under which the editor receives the chosen Uri.
 */
package com.zenretia.bettyboop.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.zenretia.bettyboop.R;
import com.zenretia.bettyboop.ui.activities.ImageEditActivity;
import com.zenretia.bettyboop.ui.activities.StickersActivity;

/**
 * Starts the app's screens and the outside ones it uses.
 */
public final class Navigator {

    public static final String EXTRA_IMAGE_URI = "extra_image_uri";
    /**
     * The code that the pick result comes back with. The handler uses it to tell this result from
     * others.
     */
    public static final int REQUEST_PICK_PHOTO = 1;


    public static void openStickers(Context context) {
        context.startActivity(new Intent(context, StickersActivity.class));
    }

    /**
     * Asks the gallery for a photo; BaseActivity opens the editor on the result.
     */
    public static void openPhotobomb(Activity activity) {
        activity.startActivityForResult(new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_PICK_PHOTO);
    }

    public static void openMore(Context context) {
        // The address, and therefore its scheme, comes entirely from the more_apps_url resource.
        context.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse(context.getString(R.string.more_apps_url))));
    }

    public static void openImageEdit(Context context, Uri imageUri) {
        context.startActivity(new Intent(context, ImageEditActivity.class)
                .putExtra(EXTRA_IMAGE_URI, imageUri));
    }
}
