// Replaces PictureSelector's LocalMedia (library not served): one picked file.
package com.luck.picture.lib.entity;

public class LocalMedia {
    private final String path;
    private final String compressPath;

    public LocalMedia(String path, String compressPath) {
        this.path = path;
        this.compressPath = compressPath;
    }

    public String getPath() {
        return path;
    }

    /** The JPEG re-encoded copy when compression was asked for, else null. */
    public String getCompressPath() {
        return compressPath;
    }
}
