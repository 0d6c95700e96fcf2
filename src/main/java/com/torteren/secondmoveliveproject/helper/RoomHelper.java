package com.torteren.secondmoveliveproject.helper;

import android.app.Activity;

/**
 * A live room minimised and left. The room screens are singleTask: a minimised room keeps running
 * behind, and its plain Intent brings it back.
 */
public final class RoomHelper {

    /** After the room is minimised: it moves to the back, still running. */
    public static void show(Activity activity) {
        activity.moveTaskToBack(true);
    }

    /** When the room is left: a minimised room leaves nothing else behind (no floating window). */
    public static void cleanUp(Activity activity) {
    }
}
