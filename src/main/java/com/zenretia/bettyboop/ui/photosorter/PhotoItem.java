/*
 * Holds a sticker's image, centre and selection for PhotoSorterView, whose drags move the centre
 * and whose taps set the selection.
 */
package com.zenretia.bettyboop.ui.photosorter;

/**
 * A sticker laid over the photo.
 */
public class PhotoItem implements PhotoInfo {

    private PhotoImage image;
    /**
     * False until the first setCenter; addItem centres only unplaced items.
     */
    private boolean placed;
    private float centerX;
    private float centerY;
    private boolean selected;

    public PhotoItem(PhotoImage image) {
        this.image = image;
    }

    @Override
    public PhotoImage getImage() {
        return image;
    }

    /**
     * Swaps the drawable and its transform while keeping position and selection.
     */
    public void setImage(PhotoImage image) {
        this.image = image;
    }

    @Override
    public boolean isPlaced() {
        return placed;
    }

    @Override
    public float getCenterX() {
        return centerX;
    }

    @Override
    public float getCenterY() {
        return centerY;
    }

    @Override
    public void setCenter(float x, float y) {
        centerX = x;
        centerY = y;
        // Any move marks the item placed, so adding it again keeps its position.
        placed = true;
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
