/*
 * An immutable holder that pairs a produced image file with the name and id of its source pack, as
 * delivered to callbacks of image tasks such as ScaledImageTask and BackgroundFillTask.
 */
package com.zenretia.bettyboop.model;

import java.io.File;

/**
 * A prepared image file with the pack it came from.
 */
public class ImageFile {

    private final String packName;
    private final String packId;
    private final File file;

    public ImageFile(String packName, String packId, File file) {
        this.packName = packName;
        this.packId = packId;
        this.file = file;
    }

    public String getPackName() {
        return packName;
    }

    public String getPackId() {
        return packId;
    }

    public File getFile() {
        return file;
    }
}
