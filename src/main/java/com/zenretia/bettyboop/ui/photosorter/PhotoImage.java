/*
 * A mutable transform for one sticker drawable, which PhotoSorterView reads when drawing and
 * hit-testing and writes during pinch and twist gestures.
 */
package com.zenretia.bettyboop.ui.photosorter;

import android.graphics.drawable.Drawable;

/**
 * A sticker's drawable with the scale and angle, in degrees, it is drawn at.
 */
public class PhotoImage {

    private final Drawable drawable;
    /**
     * Starts at natural size with no turn; both values apply around the item's centre.
     */
    private float scale = 1f;
    private float rotation;

    public PhotoImage(Drawable drawable) {
        this.drawable = drawable;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public float getRotation() {
        return rotation;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }
}
