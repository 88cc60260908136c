/*
 * Lets PhotoSorterView place, select and transform items through this contract; PhotoItem is the
 * implementation here.
 */
package com.zenretia.bettyboop.ui.photosorter;

/**
 * What PhotoSorterView needs of an item: its image, its centre in the view and its selection.
 */
public interface PhotoInfo {

    PhotoImage getImage();

    /**
     * False until the sorter first places the item.
     */
    boolean isPlaced();

    float getCenterX();

    float getCenterY();

    void setCenter(float x, float y);

    boolean isSelected();

    void setSelected(boolean selected);
}
