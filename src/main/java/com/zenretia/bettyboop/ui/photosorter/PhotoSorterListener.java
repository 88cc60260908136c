/*
 * Lets PhotoSorterView report selection changes and pass on raw touches before it handles them.
 */
package com.zenretia.bettyboop.ui.photosorter;

import android.view.MotionEvent;

/**
 * Told which item is current and of every touch on the sorter.
 */
public interface PhotoSorterListener {
    void setCurrentIndex(int index);

    void onSorterTouch(MotionEvent e);
}
