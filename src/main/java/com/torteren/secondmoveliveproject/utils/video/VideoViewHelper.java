package com.torteren.secondmoveliveproject.utils.video;

import android.view.View;
import android.view.ViewGroup;

/**
 * Moves one shared player view between containers.
 */
public final class VideoViewHelper {

    /** Takes view out of its parent, if it has one, so it can be added elsewhere. */
    public static void removeFromParent(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
