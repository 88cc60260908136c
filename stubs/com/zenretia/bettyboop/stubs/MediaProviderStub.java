/*
 * Stand-in for the device's media provider (authority "media"), the host part that the gallery
 * save and the gallery's picked photos go through. Not the app's code: tests and the start
 * register it with Robolectric. Rows exist only as they are inserted; each row's _data is a new
 * file that openFile opens.
 */
package com.zenretia.bettyboop.stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class MediaProviderStub extends ContentProvider {

    private final Map<Long, File> files = new HashMap<>();

    public static MediaProviderStub register() {
        return Robolectric.setupContentProvider(MediaProviderStub.class, MediaStore.AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        final long id = files.size() + 1;
        final File folder = new File(getContext().getExternalFilesDir(null), "media");
        folder.mkdirs();
        final File file = new File(folder, "media_" + id);
        try {
            file.createNewFile();
        } catch (IOException e) {
            return null;
        }
        files.put(id, file);
        return ContentUris.withAppendedId(uri, id);
    }

    private File fileOf(Uri uri) {
        return files.get(ContentUris.parseId(uri));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        final File file = fileOf(uri);
        // The projection, selection and sort order are ignored, and only the _data column is
        // returned; the real media provider honours them.
        final MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
        if (file != null) {
            cursor.addRow(new Object[]{file.getAbsolutePath()});
        }
        return cursor;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        final File file = fileOf(uri);
        if (file == null) {
            throw new FileNotFoundException(uri.toString());
        }
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
    }

    /**
     * Always null here, whereas the real provider reports a MIME type for image rows.
     */
    @Override
    public String getType(Uri uri) {
        return null;
    }

    /**
     * This removes nothing, unlike the real provider, which deletes matching rows.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
