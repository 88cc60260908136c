/*
 * Shows the sticker keyboard with a size bar; a tapped sticker goes to ScaledImageTask with the
 * bar's fraction, the result is stored with ImageFileStore and offered through the share sheet,
 * and hiding the keyboard closes the screen.
 */
package com.zenretia.bettyboop.ui.activities;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.widget.SeekBar;

import com.zenretia.bettyboop.R;
import com.zenretia.bettyboop.imagetask.ScaledImageTask;
import com.zenretia.bettyboop.imagetask.base.TaskCallback;
import com.zenretia.bettyboop.imagetask.base.error.TaskError;
import com.zenretia.bettyboop.model.ImageFile;
import com.zenretia.bettyboop.ui.activities.abs.BaseActivity;
import com.zenretia.bettyboop.ui.views.KeyboardView;
import com.zenretia.bettyboop.utils.ImageFileStore;

/**
 * Sends one sticker, scaled by the size bar, to an app from the share sheet.
 */
public class StickersActivity extends BaseActivity implements KeyboardView.KeyboardCallback {

    private SeekBar sizeBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stickers);
        sizeBar = findViewById(R.id.size_bar);
        ((KeyboardView) findViewById(R.id.view_keyboard)).setKeyboardCallback(this);
    }

    @Override
    public void onImageSelected(String path) {
        // The scale is the bar's fraction, e.g. progress 30 of max 100 gives 0.3.
        new ScaledImageTask(path, sizeBar.getProgress() / (float) sizeBar.getMax(), new TaskCallback<ImageFile>() {
            @Override
            public void onSuccess(@NonNull ImageFile result) {
                ImageFileStore.save(getApplicationContext(), result);
                // Passing true puts the scaled file on a white background through
                // BackgroundFillTask before the sheet opens.
                shareImage(result.getFile().getAbsolutePath(), true);
            }

            @Override
            public void onError(TaskError taskError) {
            }
        }).start();
    }

    @Override
    public void onKeyboardShown() {
    }

    @Override
    public void onKeyboardHidden() {
        // The Close button hides a shown keyboard through toggle(true), which lands here and ends
        // the activity.
        finish();
    }
}
