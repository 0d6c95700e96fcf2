package com.torteren.secondmoveliveproject.base;

import java.io.File;

/**
 * Clears the app's cache files, as on a forced sign-out.
 */
public final class AppCleaner {

    public static void clearCache() {
        delete(BaseAppLication.getAppContext().getCacheDir());
    }

    private static void delete(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) return;
        for (File file : files) {
            if (file.isDirectory()) delete(file);
            file.delete();
        }
    }
}
