/*
 * Reads the decor view's visible display frame on each global layout and calls listener when that
 * height grows by more than 200 pixels. previousHeight carries the last accepted height between
 * layouts; a shrink of more than 200 only updates it. Callers set the listener field after
 * construction, and it may be null.
 */
package com.torteren.secondmoveliveproject.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 监听可见区域高度变化，高度增大超过200时视为键盘收起
 */
public final class KeyboardWatcher {

    private Activity context;

    View rootView;
    int previousHeight;

    public KeyboardWatcher(Activity context) {
        this.context = context;
        rootView = context.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect visibleFrame = new Rect();
                rootView.getWindowVisibleDisplayFrame(visibleFrame);

                int height = visibleFrame.height();

                // Zero means nothing has been measured yet, so the first height becomes the
                // baseline and produces no callback.
                if (previousHeight == 0)
                    previousHeight = height;

                if (previousHeight == height)
                    return;

                // Example: a change from 1800 to 1000 (a shrink of 800) stores 1000, and a later
                // change from 1000 to 1800 fires onKeyboardHidden. Changes of 200 or less leave
                // previousHeight as it is, so small steps add up against the old baseline.
                if (previousHeight - height > 200) {
                    previousHeight = height;
                    return;
                }

                if (height - previousHeight > 200) {
                    if (listener != null) listener.onKeyboardHidden();
                    previousHeight = height;
                }
            }
        });
    }

    public KeyboardHiddenListener listener;

}
