// Replaces PictureSelector's PictureMimeType (library not served): the image format names the callers pass.
package com.luck.picture.lib.config;

public final class PictureMimeType {
    public static final String JPEG = ".jpg";
}
