/*
 * Drives the photo path from the home screen. A photo is written into the stubbed media provider,
 * the photobomb button's pick request is answered with its Uri, and the editor is built from the
 * intent the home activity sends next. The share test then checks that with save_enabled on, the
 * picture is written to the media folder under external files, that file is what gets shared, and
 * imageDir stays empty.
 */
package com.zenretia.bettyboop.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.widget.Button;
import android.widget.ImageView;

import com.zenretia.bettyboop.Async;
import com.zenretia.bettyboop.R;
import com.zenretia.bettyboop.stubs.MediaProviderStub;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.OutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private Uri photo;

    /**
     * Puts a 120x80 photo into the gallery.
     */
    @Before
    public void setUp() throws Exception {
        MediaProviderStub.register();
        // Prepares the apps that sendToFirstApp later sends the shared image to.
        ShareTest.installSharingApps(context);
        // The row is inserted with empty ContentValues, and the returned Uri is then written as
        // the photo's bytes.
        photo = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
        try (OutputStream out = context.getContentResolver().openOutputStream(photo)) {
            // A blank 120x80 PNG; its width of 120 is what the editor check looks for.
            Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private ImageEditActivity pickPhotoAndOpenEditor() throws Exception {
        final HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        home.findViewById(R.id.btn_photobomb).performClick();
        // Answers the pending pick with RESULT_OK and the photo Uri, as a gallery app would.
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(photo));
        // The result handler's response is to start the editor, and this is that intent.
        final Intent editor = shadowOf(home).getNextStartedActivity();
        final ImageEditActivity activity = Robolectric.buildActivity(ImageEditActivity.class, editor).setup().get();
        final ImageView image = activity.findViewById(R.id.image);
        // The photo loads on a background task, so wait until the view has a drawable.
        Async.await(() -> image.getDrawable() != null);
        // A width of 120 shows the photo arrived at its full width.
        assertEquals(120, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        return activity;
    }

    @Test
    public void aPickedGalleryPhotoOpensInTheEditor() throws Exception {
        pickPhotoAndOpenEditor();
    }

    @Test
    public void shareWithSaveEnabledWritesToTheGalleryAndSharesTheFile() throws Exception {
        // commit writes synchronously, so the flag is stored before the editor reads it.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("save_enabled", true).commit();
        final ImageEditActivity activity = pickPhotoAndOpenEditor();
        activity.onImageSelected(new File(context.getCacheDir(), "none.png").getAbsolutePath());
        // With save enabled, the share button shows the share-and-save text.
        assertEquals(activity.getString(R.string.button_share_save), ((Button) activity.findViewById(R.id.button_share)).getText());
        activity.findViewById(R.id.button_share).performClick();

        // The shared Uri's path is the file on disk, so the saved picture can be read back.
        final Uri sent = ShareTest.sendToFirstApp(activity, null).getParcelableExtra(Intent.EXTRA_STREAM);
        final File saved = new File(sent.getPath());
        // The saved picture goes into the media folder under external files.
        assertEquals(new File(context.getExternalFilesDir(null), "media"), saved.getParentFile());
        assertEquals(120, BitmapFactory.decodeFile(saved.getPath()).getWidth());
        // imageDir, where the share without saving writes its picture in ImageEditActivityTest,
        // gets nothing here.
        assertEquals(0, activity.getDir("imageDir", Context.MODE_PRIVATE).list().length);
    }
}
