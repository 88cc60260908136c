/*
 * Starts a BitmapTask for each path it is given and shows the decoded bitmap when that succeeds;
 * an optional target width forces an exact measured width while adjustViewBounds lets the height
 * follow the image.
 */
package com.zenretia.bettyboop.ui.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.zenretia.bettyboop.imagetask.BitmapTask;
import com.zenretia.bettyboop.imagetask.base.TaskCallback;
import com.zenretia.bettyboop.imagetask.base.error.TaskError;
import com.zenretia.bettyboop.model.IImageView;

/**
 * An ImageView that loads its image from a file path or web address through BitmapTask.
 */
public class NetworkImageView extends ImageView implements IImageView {

    /**
     * Zero means no fixed width, and the parent's measure spec is used unchanged.
     */
    private int targetWidth;

    public NetworkImageView(Context context) {
        super(context);
    }

    public NetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Fixes the view's width; its height follows the image's proportions.
     */
    public void setTargetWidth(int targetWidth) {
        this.targetWidth = targetWidth;
        setAdjustViewBounds(true);
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (targetWidth > 0) {
            // E.g. a target of 300 with a 200 by 100 bitmap measures 300 wide and, where the
            // height spec allows, 150 high.
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(targetWidth, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setImagePath(String path) {
        new BitmapTask(path, new TaskCallback<Bitmap>() {
            @Override
            public void onSuccess(@NonNull Bitmap bitmap) {
                setImageBitmap(bitmap);
            }

            @Override
            public void onError(TaskError taskError) {
            }
        }).start();
    }
}
