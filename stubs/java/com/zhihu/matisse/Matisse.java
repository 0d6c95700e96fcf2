// Stand-in for Matisse (com.zhihu.matisse, not served by any registry): the called members only.
package com.zhihu.matisse;

import android.app.Activity;

import java.util.Set;

/**
 * Entry point of the media picker: {@code Matisse.from(activity).choose(types)...forResult(code)}.
 */
public final class Matisse {

    final Activity activity;

    private Matisse(Activity activity) {
        this.activity = activity;
    }

    public static Matisse from(Activity activity) {
        return new Matisse(activity);
    }

    public SelectionCreator choose(Set<MimeType> mimeTypes) {
        return new SelectionCreator(this, mimeTypes);
    }
}
