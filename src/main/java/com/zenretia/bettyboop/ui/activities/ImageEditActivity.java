/*
 * Editor that lays overlay images on top of a base photo and exports the result. onCreate loads
 * the photo from the intent URI in a background task, rotates it to match the file's orientation,
 * and records its size. Images chosen through the keyboard view become items in the
 * PhotoSorterView. The sorter reports the touched item through setCurrentIndex, and flip and
 * remove act on that index. Share hides the sorter controls, draws the whole container into a
 * bitmap, crops it to the photo's size when needed, and passes it to BitmapSaveTask.
 */
package com.zenretia.bettyboop.ui.activities;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zenretia.bettyboop.R;
import com.zenretia.bettyboop.utils.BitmapUtil;
import com.zenretia.bettyboop.utils.Analytics;
import com.zenretia.bettyboop.utils.FileUtil;
import com.zenretia.bettyboop.utils.ImageFileStore;
import com.zenretia.bettyboop.utils.PrefUtils;
import com.zenretia.bettyboop.core.history.ImageHistory;
import com.zenretia.bettyboop.imagetask.BackgroundFillTask;
import com.zenretia.bettyboop.imagetask.BitmapSaveTask;
import com.zenretia.bettyboop.imagetask.BitmapTask;
import com.zenretia.bettyboop.imagetask.base.TaskCallback;
import com.zenretia.bettyboop.imagetask.base.error.TaskError;
import com.zenretia.bettyboop.model.ImageFile;
import com.zenretia.bettyboop.ui.activities.abs.BaseActivity;
import com.zenretia.bettyboop.ui.photosorter.PhotoImage;
import com.zenretia.bettyboop.ui.photosorter.PhotoInfo;
import com.zenretia.bettyboop.ui.photosorter.PhotoItem;
import com.zenretia.bettyboop.ui.photosorter.PhotoItemFactory;
import com.zenretia.bettyboop.ui.photosorter.PhotoSorterListener;
import com.zenretia.bettyboop.ui.photosorter.PhotoSorterView;
import com.zenretia.bettyboop.ui.views.KeyboardView;
import com.zenretia.bettyboop.ui.views.KeyboardView.KeyboardCallback;

import java.io.File;

public class ImageEditActivity extends BaseActivity implements View.OnClickListener, PhotoSorterListener, KeyboardCallback {

    private PhotoSorterView photoSorter;
    private FrameLayout rootContainer;
    private KeyboardView keyboardView;
    private ImageView imageView;

    private Button addButton;
    private Button removeButton;
    private Button shareButton;
    private Button flipButton;

    /**
     * Position in photoSorter of the item that flip and remove act on. It is set by the sorter
     * callback, after each add, and after each remove.
     */
    private int currentIndex;
    /**
     * These hold MAX_VALUE until the base bitmap has loaded. Until then the Math.min calls in
     * captureEdited fall back to the ImageView's own size.
     */
    private int maxHeight = Integer.MAX_VALUE;
    private int maxWidth = Integer.MAX_VALUE;
    private ImageHistory history;

    /**
     * Rotates the decoded bitmap by the angle FileUtil reads for the path, with filtering on. For
     * example, a 90 degree rotation turns a 4000x3000 bitmap into 3000x4000.
     */
    private Bitmap rotateBitmap(Bitmap b, String path) {

        final int angle = FileUtil.getRotation(path);
        final Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), matrix, true);
    }

    private void flipCurrent() {

        // The count check keeps getItem from being called on an empty sorter.
        if (photoSorter != null && photoSorter.getItemsCount() > 0) {
            final PhotoItem selected = (PhotoItem)photoSorter.getItem(currentIndex);

            if(selected!=null){
                final Drawable photoDrawable = selected.getImage().getDrawable();
                // Scale and rotation are copied to the new PhotoImage so the flipped image keeps
                // the size and angle the user gave it.
                final float scale = selected.getImage().getScale();
                final float rotation = selected.getImage().getRotation();

                final Bitmap finalPhoto = BitmapUtil.flip(photoDrawable);
                final BitmapDrawable drawable = new BitmapDrawable(getResources(), finalPhoto);
                final PhotoImage photoEdit = new PhotoImage(drawable);

                photoEdit.setScale(scale);
                photoEdit.setRotation(rotation);

                // swap in the new image, then remove the item and add it again
                selected.setSelected(false);
                selected.setImage(photoEdit);

                photoSorter.removeItem(currentIndex);
                photoSorter.addItem(selected);
            }
        }
    }

    /**
     * Removes the item at currentIndex and moves the index one step down. With three items and
     * index 2, item 2 is removed and the index becomes 1.
     */
    public void removeCurrent() {
        if (photoSorter != null) {
            if (photoSorter.getItemsCount() > 0) {
                photoSorter.removeItem(currentIndex);
                // Removing item 0 keeps index 0, the item that was above it.
                currentIndex = Math.max(currentIndex - 1, 0);
            }

            // This check runs even when nothing was removed. Calling it on an empty sorter still
            // hides the remove and flip buttons and resets the share label.
            if (photoSorter.getItemsCount() == 0) {
                removeButton.setVisibility(View.GONE);
                flipButton.setVisibility(View.GONE);
                shareButton.setText(getString(R.string.button_share));
            }
        }
    }

    @Override // PhotoSorterListener
    public void setCurrentIndex(int index) {
        currentIndex = index;
    }

    @Override // PhotoSorterListener
    public void onSorterTouch(MotionEvent e) {

    }

    @Override // KeyboardCallback
    public void onImageSelected(String text) {
        // The selected text is used as a file path for the new overlay item.
        addImage(text);
        // The remove and flip buttons are hidden while the sorter is empty, so the first added
        // image shows them again.
        if (removeButton.getVisibility() == View.GONE) {
            removeButton.setVisibility(View.VISIBLE);
            flipButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Draws rootContainer, base photo and overlays alike, into a new ARGB_8888 bitmap the size of
     * the container. Sorter controls are hidden first so they don't show in the capture. For
     * CENTER_INSIDE the controls stay hidden here and onResume turns them back on.
     */
    public Bitmap captureEdited() {

        photoSorter.setControlsVisible(false);
        Bitmap resultBitmap;
        // Clamps the crop size to the loaded bitmap's size. When the bitmap is smaller than the
        // ImageView, only the area the photo covers is kept.
        int height = Math.min(maxHeight, imageView.getHeight());
        int width = Math.min(maxWidth, imageView.getWidth());

        // both scale types draw the whole container first
        if (imageView.getScaleType() == ImageView.ScaleType.CENTER_CROP) {
            resultBitmap = Bitmap.createBitmap(rootContainer.getWidth(), rootContainer.getHeight(), Bitmap.Config.ARGB_8888);
        } else {
            resultBitmap = Bitmap.createBitmap(rootContainer.getWidth(), rootContainer.getHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(resultBitmap);
        rootContainer.draw(canvas);
        rootContainer.setDrawingCacheEnabled(false);

        if (imageView.getScaleType() == ImageView.ScaleType.CENTER_INSIDE) {
            // Cuts a width x height rectangle out of the centre of the capture. Example: with a
            // 1080x1920 container and a 1080x810 photo, the left edge is 540 - 540 = 0 and the top
            // is 960 - 405 = 555.
            resultBitmap = Bitmap.createBitmap(resultBitmap, (rootContainer.getWidth() / 2) - (width / 2), (rootContainer.getHeight() / 2) - (height / 2), width, height);
        }else {
            photoSorter.setControlsVisible(true);
        }

        return resultBitmap;
    }

    /**
     * Adds an overlay item for the path and makes it current. When the file exists, a
     * BackgroundFillTask also runs, and on success it stores the resulting ImageFile through
     * ImageFileStore; task errors are ignored. The sorter item is added whether or not the file
     * exists.
     */
    public void addImage(String path) {

        if (new File(path).exists()) {
            new BackgroundFillTask(path, new TaskCallback<ImageFile>() {
                @Override
                public void onSuccess(@NonNull ImageFile result) {
                    ImageFileStore.save(getApplicationContext(), result);
                }

                @Override
                public void onError(TaskError error) {
                }

            }).start();
        } else {
            Log.e("", "File does not exist!");
        }

        PhotoInfo photoInfo = PhotoItemFactory.fromPath(path);
        photoSorter.addItem(photoInfo);

        // The share label depends only on the save preference here. onResume also requires at
        // least one item.
        if(PrefUtils.isSaveEnabled(this)) {
            shareButton.setText(getString(R.string.button_share_save));
        } else {
            shareButton.setText(getString(R.string.button_share));
        }
        history.add(path);
        // Points currentIndex at the last position. After adding a third item, the count is 3 and
        // the index becomes 2.
        setCurrentIndex(photoSorter.getItemsCount()-1);
    }

    @Override
    public void onKeyboardShown() {
        addButton.setVisibility(View.GONE);
    }

    @Override
    public void onKeyboardHidden() {
        addButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        if (view == addButton) {
            keyboardView.toggle(true);
        } else if (view == removeButton) {
            removeCurrent();
        } else if (view == shareButton) {

            // The button stays disabled until either callback runs, so a second tap cannot start
            // another capture while the save is pending.
            shareButton.setEnabled(false);
            progressDialog.show();
            // The capture is taken on the click thread before the task starts, because it reads
            // view sizes and draws the views.
            final Bitmap screenShot = captureEdited();
            // The save preference is passed to the task. On success, the returned string is handed
            // to shareImage as the image location.
            new BitmapSaveTask(screenShot, PrefUtils.isSaveEnabled(this), new TaskCallback<String>() {
                @Override
                public void onSuccess(@NonNull String result) {

                    Analytics.log(getClass(), result);

                    shareImage(result, false);
                    shareButton.setEnabled(true);
                    dismissDialog(progressDialog);
                }

                @Override
                public void onError(TaskError error) {

                    shareButton.setEnabled(true);
                    dismissDialog(progressDialog);
                    Analytics.log(getClass(), error.getMessage());
                }
            }).start();

        } else if (view==flipButton){
            flipCurrent();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_edit);

        rootContainer = findViewById(R.id.root_container);
        photoSorter = findViewById(R.id.view_photo_sorter);
        imageView = findViewById(R.id.image);
        keyboardView = findViewById(R.id.view_keyboard);

        // History is created before any image can be added, since addImage records every path in
        // it.
        history = new ImageHistory(this);

        addButton = findViewById(R.id.button_add);
        removeButton = findViewById(R.id.button_remove);
        shareButton = findViewById(R.id.button_share);
        flipButton = findViewById(R.id.button_flip);

        if(PrefUtils.isSaveEnabled(this)) {
            shareButton.setText(getString(R.string.button_share_save));
        } else {
            shareButton.setText(getString(R.string.button_share));
        }

        removeButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        flipButton.setOnClickListener(this);

        keyboardView.setVisibility(View.GONE);
        keyboardView.setKeyboardCallback(this);
        keyboardView.toggle(true);

        photoSorter.setListener(this);

        // When the sorter starts out empty, the remove and flip buttons are hidden until the first
        // image is added.
        if (photoSorter.getItemsCount() == 0) {
            removeButton.setVisibility(View.GONE);
            flipButton.setVisibility(View.GONE);
        }

        // The intent's image URI is turned into a file path. That same path feeds both the bitmap
        // load and the rotation lookup.
        Uri uri = getIntent().getParcelableExtra("extra_image_uri");
        final String imagePath = FileUtil.getPath(getApplicationContext(), uri);

        new BitmapTask(imagePath, new TaskCallback<Bitmap>() {
            @Override
            public void onSuccess(@NonNull Bitmap result) {
                // The image is rotated before it is shown, so the view displays the photo the
                // right way up.
                final Bitmap finalBitmap = rotateBitmap(result, imagePath);
                // Stores the size after rotation, as shown. captureEdited crops to these values.
                maxHeight = finalBitmap.getHeight();
                maxWidth = finalBitmap.getWidth();
                imageView.setImageBitmap(finalBitmap);
            }

            @Override
            public void onError(TaskError error) {
            }
        }).start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(photoSorter != null) {
            photoSorter.setControlsVisible(true);
        }

        // The save label appears only when saving is enabled and at least one overlay exists.
        // Otherwise the plain share label is restored.
        if(PrefUtils.isSaveEnabled(this) && photoSorter.getItemsCount() > 0) {
            shareButton.setText(getString(R.string.button_share_save));
        } else {
            shareButton.setText(getString(R.string.button_share));
        }
    }
}
