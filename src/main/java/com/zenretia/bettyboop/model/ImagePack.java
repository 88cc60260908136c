/*
 * Collects, in name order, the absolute path of every file inside a pack folder's subfolders and
 * points to the two preview images at the pack's top level; fromRoot makes one pack per folder
 * below a root.
 */
package com.zenretia.bettyboop.model;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A sticker pack folder: its two tab icons and the stickers in its id folders.
 */
public class ImagePack {

    private static final String PREVIEW = "preview.png";
    private static final String PREVIEW_SELECTED = "preview_selected.png";

    private final File folder;
    private final List<String> imagePaths = new ArrayList<>();

    public ImagePack(File folder) {
        this.folder = folder;
        // Only folders are searched for stickers, so preview.png and preview_selected.png at the
        // top are never listed as stickers.
        for (File idFolder : sortedFiles(folder)) {
            if (idFolder.isDirectory()) {
                // Every entry of an id folder is listed, with no check that it is a file or an
                // image.
                for (File image : sortedFiles(idFolder)) {
                    imagePaths.add(image.getAbsolutePath());
                }
            }
        }
    }

    private static List<File> sortedFiles(File folder) {
        final File[] files = folder.listFiles();
        // listFiles gives null for a missing or unreadable folder, which yields no entries.
        if (files == null) {
            return new ArrayList<>();
        }
        // Sorts by path text, so "10" comes before "2".
        Arrays.sort(files);
        return Arrays.asList(files);
    }

    /**
     * The packs in the pack folders below root, by name.
     */
    public static List<ImagePack> fromRoot(File root) {
        final List<ImagePack> packs = new ArrayList<>();
        for (File folder : sortedFiles(root)) {
            if (folder.isDirectory()) {
                packs.add(new ImagePack(folder));
            }
        }
        return packs;
    }

    public String getPreviewImagePath() {
        return new File(folder, PREVIEW).getAbsolutePath();
    }

    public String getSelectedPreviewImagePath() {
        return new File(folder, PREVIEW_SELECTED).getAbsolutePath();
    }

    public List<String> getImagePaths() {
        return imagePaths;
    }
}
