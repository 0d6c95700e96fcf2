// Stand-in for Matisse (com.zhihu.matisse, not served by any registry).
package com.zhihu.matisse.internal.entity;

/**
 * Where photos taken from the picker go: public or app storage, the FileProvider authority, a
 * folder.
 */
public class CaptureStrategy {

    public final boolean isPublic;
    public final String authority;
    public final String directory;

    public CaptureStrategy(boolean isPublic, String authority, String directory) {
        this.isPublic = isPublic;
        this.authority = authority;
        this.directory = directory;
    }
}
