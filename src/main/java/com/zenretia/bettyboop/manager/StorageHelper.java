/*
 * Picks the app's storage root and, on first start, copies the asset tree under imagePacks to the
 * same path below that root, walking folders recursively.
 */
package com.zenretia.bettyboop.manager;

import android.content.Context;
import android.content.res.AssetManager;

import com.zenretia.bettyboop.utils.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Where the app keeps its files, and the first-start copy of the shipped sticker packs.
 */
public final class StorageHelper {

    public static final String PACKS_FOLDER = "imagePacks";


    /**
     * The app's external files folder, or its private files folder when there is none.
     */
    public static String getRootPath(Context context) {
        final File external = context.getExternalFilesDir(null);
        // getExternalFilesDir returns null when shared storage is unavailable, and internal
        // storage is used then; a later call may pick the other folder.
        return (external != null ? external : context.getFilesDir()).getAbsolutePath();
    }

    public static File getPacksFolder(Context context) {
        return new File(getRootPath(context), PACKS_FOLDER);
    }

    /**
     * Copies the packs shipped in the assets to the root when it has none yet.
     */
    public static void installPacks(Context context) throws IOException {
        final File packs = getPacksFolder(context);
        // Only the folder's existence is checked, so once it exists no file in it is copied again.
        if (!packs.exists()) {
            copyAssets(context.getAssets(), PACKS_FOLDER, packs);
        }
    }

    private static void copyAssets(AssetManager assets, String assetPath, File target) throws IOException {
        // AssetManager.list gives an empty array for a file, so a non-empty list marks a folder to
        // walk, e.g. asset "imagePacks/p1/preview.png" lands at root/imagePacks/p1/preview.png.
        final String[] children = assets.list(assetPath);
        if (children != null && children.length > 0) {
            for (String child : children) {
                copyAssets(assets, assetPath + "/" + child, new File(target, child));
            }
            return;
        }
        // Folders on disk are created only here, on the way to their first file.
        target.getParentFile().mkdirs();
        try (InputStream in = assets.open(assetPath); OutputStream out = new FileOutputStream(target)) {
            FileUtil.copy(in, out);
        }
    }
}
