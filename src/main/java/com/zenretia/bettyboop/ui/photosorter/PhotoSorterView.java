/*
 * Keeps an ordered list of items, draws each one by moving to its centre, turning and scaling, and
 * maps touches back through the same transform. A down event grabs the top item under the finger;
 * one finger then moves it by each step's change, while a second finger snapshots distance, angle,
 * scale and turn so later moves are measured against that snapshot.
 */
package com.zenretia.bettyboop.ui.photosorter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws items over the photo, the last added on top. One finger picks the top item under it and
 * drags it; two fingers scale and turn the picked item.
 */
public class PhotoSorterView extends View {

    /**
     * List order is drawing order: index 0 is drawn first and the last item is on top.
     */
    private final List<PhotoInfo> items = new ArrayList<>();
    private final Paint framePaint = new Paint();
    private PhotoSorterListener listener;
    private boolean controlsVisible = true;

    /**
     * The item grabbed at ACTION_DOWN, or null when the touch began on empty space; only this item
     * moves during the gesture.
     */
    private PhotoInfo touched;
    private float lastX;
    private float lastY;
    /**
     * Snapshot taken when the second finger lands; pinch and twist are measured against it rather
     * than step by step.
     */
    private float startDistance;
    private float startAngle;
    private float startScale;
    private float startRotation;

    public PhotoSorterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(3f);
        framePaint.setColor(Color.WHITE);
    }

    public void setListener(PhotoSorterListener listener) {
        this.listener = listener;
    }

    public void setControlsVisible(boolean visible) {
        controlsVisible = visible;
        invalidate();
    }

    public int getItemsCount() {
        return items.size();
    }

    /**
     * The item at index, or null when there is none.
     */
    public PhotoInfo getItem(int index) {
        return index >= 0 && index < items.size() ? items.get(index) : null;
    }

    /**
     * Puts the item on top and selects it; an item not yet placed goes to the centre.
     */
    public void addItem(PhotoInfo item) {
        if (!item.isPlaced()) {
            // Before layout the size is 0, so an item added then sits at (0, 0).
            item.setCenter(getWidth() / 2f, getHeight() / 2f);
        }
        items.add(item);
        // The new top item becomes the only selected one, and the listener gets its index.
        select(items.size() - 1);
        invalidate();
    }

    public void removeItem(int index) {
        if (getItem(index) != null) {
            // Later items shift down one index and the listener is not told, so its current index
            // may now point elsewhere.
            items.remove(index);
            invalidate();
        }
    }

    private void select(int index) {
        for (int i = 0; i < items.size(); i++) {
            items.get(i).setSelected(i == index);
        }
        if (listener != null) {
            listener.setCurrentIndex(index);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (PhotoInfo item : items) {
            final PhotoImage image = item.getImage();
            final Drawable drawable = image.getDrawable();
            // Integer halves, e.g. a 101 px wide drawable gets bounds from -50 to 50.
            final int halfWidth = drawable.getIntrinsicWidth() / 2;
            final int halfHeight = drawable.getIntrinsicHeight() / 2;
            canvas.save();
            // Order matters: translate, then rotate, then scale, so the drawable turns and grows
            // about its own centre.
            canvas.translate(item.getCenterX(), item.getCenterY());
            canvas.rotate(image.getRotation());
            canvas.scale(image.getScale(), image.getScale());
            drawable.setBounds(-halfWidth, -halfHeight, halfWidth, halfHeight);
            drawable.draw(canvas);
            if (controlsVisible && item.isSelected()) {
                canvas.drawRect(-halfWidth, -halfHeight, halfWidth, halfHeight, framePaint);
            }
            canvas.restore();
        }
    }

    /**
     * The index of the top item whose turned and scaled bounds hold the point, or -1.
     */
    private int findItemAt(float x, float y) {
        // Searches from the top down, so where items overlap the one drawn last wins.
        for (int i = items.size() - 1; i >= 0; i--) {
            final PhotoInfo item = items.get(i);
            final PhotoImage image = item.getImage();
            // Undoes the drawing transform by turning the offset back by the item's angle, then
            // dividing by its scale; e.g. centre (100, 100), rotation 90, scale 2 and touch (100,
            // 140) give dx 0, dy 40 and local (20, 0), inside a 60 px wide drawable.
            final double angle = Math.toRadians(-image.getRotation());
            final float dx = x - item.getCenterX();
            final float dy = y - item.getCenterY();
            final double localX = (dx * Math.cos(angle) - dy * Math.sin(angle)) / image.getScale();
            final double localY = (dx * Math.sin(angle) + dy * Math.cos(angle)) / image.getScale();
            if (Math.abs(localX) <= image.getDrawable().getIntrinsicWidth() / 2f
                    && Math.abs(localY) <= image.getDrawable().getIntrinsicHeight() / 2f) {
                return i;
            }
        }
        return -1;
    }

    private static float distance(MotionEvent e) {
        return (float) Math.hypot(e.getX(1) - e.getX(0), e.getY(1) - e.getY(0));
    }

    private static float angle(MotionEvent e) {
        return (float) Math.toDegrees(Math.atan2(e.getY(1) - e.getY(0), e.getX(1) - e.getX(0)));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (listener != null) {
            listener.onSorterTouch(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                final int index = findItemAt(event.getX(), event.getY());
                touched = getItem(index);
                if (touched != null) {
                    // Touching empty space keeps the previous selection; it only leaves nothing to
                    // drag.
                    select(index);
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (touched != null && event.getPointerCount() == 2) {
                    startDistance = distance(event);
                    startAngle = angle(event);
                    startScale = touched.getImage().getScale();
                    startRotation = touched.getImage().getRotation();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (touched == null) {
                    break;
                }
                if (event.getPointerCount() >= 2) {
                    // Guards against two fingers landing on the same spot, which would divide by
                    // zero.
                    if (startDistance > 0) {
                        // E.g. fingers 100 px apart at the start and 150 px now, with a start
                        // scale of 1, give 1.5.
                        touched.getImage().setScale(startScale * distance(event) / startDistance);
                    }
                    // E.g. a start turn of 0 and a finger line moving from 10 to 40 degrees give
                    // 30.
                    touched.getImage().setRotation(startRotation + angle(event) - startAngle);
                } else {
                    // While two fingers are down, lastX and lastY are not updated;
                    // ACTION_POINTER_UP resets them instead.
                    touched.setCenter(touched.getCenterX() + event.getX() - lastX,
                            touched.getCenterY() + event.getY() - lastY);
                    lastX = event.getX();
                    lastY = event.getY();
                }
                invalidate();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Takes whichever of pointers 0 and 1 stays down, so the next one-finger move
                // starts from that finger and the item does not jump.
                final int remaining = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(remaining);
                lastY = event.getY(remaining);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touched = null;
                break;
        }
        return true;
    }
}
