/*
 * Lets callers hand an image location to a view without knowing how the view loads it.
 */
package com.zenretia.bettyboop.model;

/**
 * A view that shows the image at a path or address.
 */
public interface IImageView {
    void setImagePath(String path);
}
