package com.torteren.secondmoveliveproject.base;

import android.view.View;

/**
 * Base of the screens that set their own content view (view binding) in onCreate.
 */
public abstract class BaseActivityNew extends BaseActivity {

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
    }

    /** Pads the top of view by the status bar's height, for layouts drawn under it. */
    public void fitStatusBar(View view) {
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height = id > 0 ? getResources().getDimensionPixelSize(id) : 0;
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + height, view.getPaddingRight(), view.getPaddingBottom());
    }

    /** Whether this screen may be closed by a swipe back; screens that must not be left so return false. */
    public boolean enableSwipeBack() {
        return true;
    }
}
