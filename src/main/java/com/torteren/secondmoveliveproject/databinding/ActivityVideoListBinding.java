/*
 * Inflates a layout whose root is a SmartRefreshLayout holding a ViewPager2, and exposes both.
 */
package com.torteren.secondmoveliveproject.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.torteren.secondmoveliveproject.R;

/** Views of activity_video_list.xml. */
public final class ActivityVideoListBinding implements ViewBinding {
    public final SmartRefreshLayout rootView;
    /**
     * Points at the same object as rootView, since the constructor assigns both from its one root
     * argument.
     */
    public final SmartRefreshLayout srView;
    public final ViewPager2 vp2;

    private ActivityVideoListBinding(SmartRefreshLayout rootView, ViewPager2 vp2) {
        this.rootView = rootView;
        this.srView = rootView;
        this.vp2 = vp2;
    }

    public static ActivityVideoListBinding inflate(LayoutInflater inflater) {
        // A null parent with attachToRoot false gives a detached tree. The cast throws
        // ClassCastException if the layout's top element is not a SmartRefreshLayout.
        SmartRefreshLayout root = (SmartRefreshLayout) inflater.inflate(R.layout.activity_video_list, null, false);
        return new ActivityVideoListBinding(root, root.findViewById(R.id.vp2));
    }

    @Override
    public SmartRefreshLayout getRoot() {
        return rootView;
    }
}
