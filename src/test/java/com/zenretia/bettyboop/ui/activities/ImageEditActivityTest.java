/*
 * Runs the image editor on a 200x100 JPEG tagged as turned by 90 degrees and checks each of its
 * parts: the photo loading upright, the sticker keyboard and its packs, one- and two-finger
 * gestures on the PhotoSorterView, removing and flipping stickers, and sharing. Test stickers are
 * 60x40 PNGs with a red left half and a blue right half, so a mirror shows up as swapped colours.
 * Touches are built as raw MotionEvents and sent straight to the sorter, with no layout of fingers
 * beyond the coordinates given.
 */
package com.zenretia.bettyboop.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.zenretia.bettyboop.Async;
import com.zenretia.bettyboop.R;
import com.zenretia.bettyboop.ui.photosorter.PhotoInfo;
import com.zenretia.bettyboop.ui.photosorter.PhotoSorterView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageEditActivityTest {

    private ImageEditActivity activity;
    private PhotoSorterView sorter;

    /**
     * Writes a bitmap whose left half is red and right half blue.
     */
    private static File writeImage(File file, int width, int height, Bitmap.CompressFormat format) throws IOException {
        // PNG keeps the colours exact for the pixel checks, while the JPEG photo is only measured.
        final Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        final Paint red = new Paint();
        red.setColor(Color.RED);
        // Red covers x from 0 up to width/2, and the rest stays blue.
        new Canvas(bitmap).drawRect(0, 0, width / 2f, height, red);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(format, 100, out);
        }
        return file;
    }

    @Before
    public void setUp() throws Exception {
        final Context context = RuntimeEnvironment.getApplication();
        final File photo = writeImage(new File(context.getCacheDir(), "photo.jpg"), 200, 100, Bitmap.CompressFormat.JPEG);
        final ExifInterface exif = new ExifInterface(photo.getAbsolutePath());
        // Tags the file as needing a 90 degree turn, which FileUtil.getRotation reads back as 90.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        // saveAttributes rewrites the file; without it the tag would exist only in memory.
        exif.saveAttributes();
        final Intent intent = new Intent(context, ImageEditActivity.class)
                .putExtra("extra_image_uri", Uri.fromFile(photo));
        // setup takes the activity to resumed and visible before each test.
        activity = Robolectric.buildActivity(ImageEditActivity.class, intent).setup().get();
        sorter = activity.findViewById(R.id.view_photo_sorter);
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    /**
     * Builds one event with a pointer for each x,y pair. Pointer ids run 0, 1 and so on in order,
     * so the second pair is pointer 1.
     */
    private void touch(int action, float... xy) {
        final int count = xy.length / 2;
        final MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        final MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        final long now = SystemClock.uptimeMillis();
        // downTime and eventTime are both now. The trailing arguments are meta state 0, button
        // state 0, x and y precision 1, device id 0, edge flags 0, source 0 and flags 0.
        sorter.dispatchTouchEvent(MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    /**
     * Adds the 60x40 two-colour PNG through onImageSelected, without going through the keyboard.
     */
    private void addTestSticker() throws IOException {
        activity.onImageSelected(writeImage(new File(activity.getCacheDir(), "halves.png"), 60, 40,
                Bitmap.CompressFormat.PNG).getAbsolutePath());
    }

    @Test
    public void photoIsLoadedTurnedByItsExifAngle() throws Exception {
        final ImageView image = (ImageView) view(R.id.image);
        Async.await(() -> image.getDrawable() != null);
        final Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
        // 100 wide and 200 high: the 200x100 photo turned by its 90 degree tag.
        assertEquals(100, shown.getWidth());
        assertEquals(200, shown.getHeight());
    }

    @Test
    public void keyboardListsThePacksAndATappedStickerIsAdded() throws Exception {
        final RecyclerView packs = activity.findViewById(R.id.packs_list);
        final RecyclerView images = activity.findViewById(R.id.images_list);
        // The keyboard starts open, and the add button stays hidden while it is open.
        assertEquals(View.VISIBLE, view(R.id.view_keyboard).getVisibility());
        assertEquals(View.GONE, view(R.id.button_add).getVisibility());
        assertEquals(2, packs.getAdapter().getItemCount());
        // The first pack's three stickers are listed, the same count ImageTasksTest finds on disk.
        assertEquals(3, images.getAdapter().getItemCount());

        // Tapping the first sticker adds it to the sorter and makes it the selected item.
        images.getChildAt(0).performClick();

        assertEquals(1, sorter.getItemsCount());
        assertTrue(sorter.getItem(0).isSelected());
        assertEquals(View.VISIBLE, view(R.id.button_remove).getVisibility());
        // The history string ends with the tapped sticker's path, which here ends in box.png.
        assertTrue(activity.getSharedPreferences("image_history", 0).getString("paths", "").endsWith("box.png"));
        // The prepared copy is recorded in image_files from a background task, so wait for its
        // single entry.
        Async.await(() -> activity.getSharedPreferences("image_files", 0).getAll().size() == 1);
        final String copy = activity.getSharedPreferences("image_files", 0).getAll().keySet().iterator().next();
        // The entry's key is the copy's path and its value is pack name and id.
        assertEquals("classic/1", activity.getSharedPreferences("image_files", 0).getString(copy, null));
        assertTrue(new File(copy).exists());

        // Tapping the second pack swaps the sticker list, and idling the looper lets the list
        // rebind.
        packs.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Each sticker row's tag holds its path, now inside the party pack with id 2.
        assertTrue(((String) images.getChildAt(0).getTag()).contains("/imagePacks/party/2/"));

        view(R.id.button_close).performClick();
        assertEquals(View.GONE, view(R.id.view_keyboard).getVisibility());
        // Closing the keyboard hides it and brings back the add button.
        assertEquals(View.VISIBLE, view(R.id.button_add).getVisibility());
    }

    @Test
    public void oneFingerPicksAndDragsTwoFingersScaleAndTurn() throws Exception {
        addTestSticker();
        addTestSticker();
        // Both stickers start at the same centre; the one added second, at index 1, is the one a
        // touch there hits.
        final PhotoInfo first = sorter.getItem(0);
        final PhotoInfo top = sorter.getItem(1);
        final float x = top.getCenterX();
        final float y = top.getCenterY();

        // A drag of (100, 50) moves only the item under the finger, the top one.
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_MOVE, x + 100, y + 50);
        touch(MotionEvent.ACTION_UP, x + 100, y + 50);
        assertEquals(x + 100, top.getCenterX(), 0.01f);
        assertEquals(y + 50, top.getCenterY(), 0.01f);
        assertEquals(x, first.getCenterX(), 0.01f);

        // Touching the old spot again now hits only the first sticker, since the top one has moved
        // away.
        touch(MotionEvent.ACTION_DOWN, x, y);
        assertTrue(first.isSelected());
        assertFalse(top.isSelected());
        // A second finger goes down 20 px to the right. The action is POINTER_DOWN with pointer
        // index 1 shifted into the index bits.
        touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x, y, x + 20, y);
        // The second finger moves to 40 px straight below the first. The distance goes from 20 to
        // 40, giving scale 2, and the direction turns from right to down, giving 90 degrees.
        touch(MotionEvent.ACTION_MOVE, x, y, x, y + 40);
        assertEquals(2f, first.getImage().getScale(), 0.01f);
        assertEquals(90f, first.getImage().getRotation(), 0.01f);
    }

    @Test
    public void removingTheLastItemHidesRemoveAndFlip() throws Exception {
        addTestSticker();
        addTestSticker();
        // Each click removes the current item, so two clicks starting from index 0 empty the
        // sorter.
        activity.setCurrentIndex(0);
        view(R.id.button_remove).performClick();
        view(R.id.button_remove).performClick();
        assertEquals(0, sorter.getItemsCount());
        // With no items left, both remove and flip are hidden.
        assertEquals(View.GONE, view(R.id.button_remove).getVisibility());
        assertEquals(View.GONE, view(R.id.button_flip).getVisibility());
    }

    @Test
    public void flipMirrorsTheCurrentItemAndKeepsItCurrent() throws Exception {
        addTestSticker();
        addTestSticker();
        final PhotoInfo first = sorter.getItem(0);
        // Scale, angle and position are all changed from their defaults so the test can see that
        // flip keeps them.
        first.getImage().setScale(1.5f);
        first.getImage().setRotation(30f);
        first.setCenter(first.getCenterX() - 80, first.getCenterY());
        // A tap on its moved centre makes the first sticker the current item.
        touch(MotionEvent.ACTION_DOWN, first.getCenterX(), first.getCenterY());
        touch(MotionEvent.ACTION_UP, first.getCenterX(), first.getCenterY());
        final float x = first.getCenterX();

        view(R.id.button_flip).performClick();

        // After the flip, the same PhotoInfo object sits at index 1, the end of the two-item list,
        // and is still selected.
        assertSame(first, sorter.getItem(1));
        assertTrue(first.isSelected());
        assertEquals(1.5f, first.getImage().getScale(), 0f);
        assertEquals(30f, first.getImage().getRotation(), 0f);
        assertEquals(x, first.getCenterX(), 0f);
        final Bitmap flipped = ((BitmapDrawable) first.getImage().getDrawable()).getBitmap();
        // After mirroring, blue is at the left and red at the right, sampled at mid height a few
        // pixels in from each edge.
        assertEquals(Color.BLUE, flipped.getPixel(2, flipped.getHeight() / 2));
        assertEquals(Color.RED, flipped.getPixel(flipped.getWidth() - 3, flipped.getHeight() / 2));
    }

    @Test
    public void shareWritesThePictureToTheImageDirAndOpensTheSheet() throws Exception {
        final ImageView image = (ImageView) view(R.id.image);
        // Wait for the photo so that it is part of the picture written on share.
        Async.await(() -> image.getDrawable() != null);
        addTestSticker();
        view(R.id.button_share).performClick();

        final File imageDir = activity.getDir("imageDir", Context.MODE_PRIVATE);
        // The share button is enabled again once the write finishes, so wait on it before listing
        // the folder.
        Async.await(() -> view(R.id.button_share).isEnabled());
        final File[] written = imageDir.listFiles();
        assertEquals(1, written.length);
        final Bitmap picture = BitmapFactory.decodeFile(written[0].getAbsolutePath());
        // The picture matches the turned 100x200 photo, limited by the image view's size.
        assertEquals(Math.min(100, image.getWidth()), picture.getWidth());
        assertEquals(Math.min(200, image.getHeight()), picture.getHeight());
        // The share sheet appears as a dialog.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
