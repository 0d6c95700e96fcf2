// Stand-in for Matisse (com.zhihu.matisse, not served by any registry): the called members only.
package com.zhihu.matisse;

import java.util.EnumSet;
import java.util.Set;

/**
 * The media types the picker offers, with the file extensions of each.
 */
public enum MimeType {
    JPEG("image/jpeg", "jpg", "jpeg"),
    PNG("image/png", "png"),
    GIF("image/gif", "gif"),
    BMP("image/x-ms-bmp", "bmp"),
    WEBP("image/webp", "webp");

    private final String mimeTypeName;
    private final Set<String> extensions;

    MimeType(String mimeTypeName, String... extensions) {
        this.mimeTypeName = mimeTypeName;
        this.extensions = Set.of(extensions);
    }

    public static Set<MimeType> ofImage() {
        return EnumSet.of(JPEG, PNG, GIF, BMP, WEBP);
    }

    /** Whether a file path has one of this type's extensions. */
    public boolean checkType(String path) {
        int dot = path.lastIndexOf('.');
        return dot >= 0 && extensions.contains(path.substring(dot + 1).toLowerCase());
    }

    @Override
    public String toString() {
        return mimeTypeName;
    }
}
