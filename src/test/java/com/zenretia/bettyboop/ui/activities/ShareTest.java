package com.zenretia.bettyboop.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.SeekBar;

import com.zenretia.bettyboop.Async;
import com.zenretia.bettyboop.R;
import com.zenretia.bettyboop.manager.StorageHelper;
import com.zenretia.bettyboop.ui.activities.abs.BaseActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/**
 * NATIVE graphics lets BitmapFactory decode real pixels, so the getPixel checks compare actual
 * colours.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareTest {

    /**
     * Installed second, yet expected in the first row, so the sheet's order must come from the app
     * and not from install order.
     */
    private static final String MESSENGER = "com.facebook.orca";
    /**
     * Absolute path of a sticker inside the packs folder; the tests decode it, so the file must
     * exist in the test environment.
     */
    private final String box = new File(StorageHelper.getPacksFolder(RuntimeEnvironment.getApplication()),
            "classic/1/box.png").getAbsolutePath();

    /**
     * Installs two apps that take images, Messenger last.
     */
    @Before
    public void installSharingApps() throws Exception {
        installSharingApps(RuntimeEnvironment.getApplication());
    }

    static void installSharingApps(Context context) throws Exception {
        for (String app : new String[]{"com.example.chat", MESSENGER}) {
            final ComponentName component = new ComponentName(app, app + ".ShareActivity");
            final IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
            filter.addDataType("image/*");
            shadowOf(context.getPackageManager()).addActivityIfNotPresent(component);
            shadowOf(context.getPackageManager()).addIntentFilterForActivity(component, filter);
        }
    }

    /**
     * Waits for a new share sheet, taps its first app and returns what was sent.
     */
    static Intent sendToFirstApp(BaseActivity activity, Dialog before) throws Exception {
        // Passing the earlier sheet as before keeps the wait from matching a dialog that is
        // already dismissed; null suits the first share.
        Async.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog() != before
                && shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getView() instanceof RecyclerView);
        final Dialog sheet = ShadowDialog.getLatestDialog();
        final RecyclerView apps = (RecyclerView) shadowOf((AlertDialog) sheet).getView();
        // Idling the main looper lets the RecyclerView lay out its rows; without it getChildAt(0)
        // can be null.
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly the two registered apps are expected; any other image receiver would break this
        // count.
        assertEquals(2, apps.getAdapter().getItemCount());
        assertEquals(120, apps.getChildAt(0).getLayoutParams().width);
        // A row tap must both dismiss the sheet and start the chosen app.
        apps.getChildAt(0).performClick();
        assertFalse(sheet.isShowing());
        // Takes the intent off the shadow's queue of started activities, so each share is read
        // once; it is null if nothing was started.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void sheetListsMessengerFirstAndSendsTheImageWithOrWithoutBackground() throws Exception {
        final HomeActivity activity = Robolectric.setupActivity(HomeActivity.class);
        // With false, the original file's Uri is sent unchanged, as checked below.
        activity.shareImage(box, false);
        final Intent plain = sendToFirstApp(activity, null);
        assertEquals(Intent.ACTION_SEND, plain.getAction());
        assertEquals(MESSENGER, plain.getPackage());
        assertEquals(Uri.fromFile(new File(box)), plain.getParcelableExtra(Intent.EXTRA_STREAM));

        activity.shareImage(box, true);
        // The now dismissed first sheet is the latest dialog, so it is passed as before to wait
        // for the new one.
        final Intent filled = sendToFirstApp(activity, ShadowDialog.getLatestDialog());
        final Uri sent = filled.getParcelableExtra(Intent.EXTRA_STREAM);
        // With true, a new file is written to the external cache dir, and its top-left pixel must
        // be white.
        assertEquals(activity.getExternalCacheDir(), new File(sent.getPath()).getParentFile());
        assertEquals(Color.WHITE, BitmapFactory.decodeFile(sent.getPath()).getPixel(0, 0));
    }

    @Test
    public void stickersScreenSendsTheTappedStickerScaledOnWhite() throws Exception {
        final StickersActivity activity = Robolectric.setupActivity(StickersActivity.class);
        ((SeekBar) activity.findViewById(R.id.size_bar)).setProgress(50);
        final RecyclerView stickers = activity.findViewById(R.id.images_list);
        assertEquals(box, stickers.getChildAt(0).getTag());
        stickers.getChildAt(0).performClick();

        final Uri sent = sendToFirstApp(activity, null).getParcelableExtra(Intent.EXTRA_STREAM);
        final Bitmap picture = BitmapFactory.decodeFile(sent.getPath());
        // Pixel (12, 48) must be white background, while (48, 48) must match the source image, so
        // the sticker is drawn on white.
        assertEquals(Color.WHITE, picture.getPixel(12, 48));
        assertEquals(BitmapFactory.decodeFile(box).getPixel(48, 48), picture.getPixel(48, 48));
        // The scale is saved under "classic/box.png", which leaves out the "1" folder of the path;
        // 0.001 is the float tolerance.
        assertEquals(0.65f, activity.getSharedPreferences("image_recorder", 0).getFloat("classic/box.png", 0f), 0.001f);
        // Maps the sent file's path back to the pack folder "classic/1".
        assertEquals("classic/1", activity.getSharedPreferences("image_files", 0).getString(sent.getPath(), null));

        activity.findViewById(R.id.button_close).performClick();
        assertTrue(activity.isFinishing());
    }
}
