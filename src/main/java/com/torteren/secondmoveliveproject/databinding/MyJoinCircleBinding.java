/*
 * Holds the list and its SmartRefreshLayout wrapper for the joined-circles page. It offers no bind
 * or inflate, so whoever constructs it supplies the views.
 */
package com.torteren.secondmoveliveproject.databinding;

import android.view.View;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/** Views of fragment_my_join_circle.xml. */
public final class MyJoinCircleBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final RecyclerView rv;
    public final SmartRefreshLayout rvRefreshLayout;

    /**
     * Nothing is checked here: a null argument stays null in its field.
     */
    public MyJoinCircleBinding(LinearLayout rootView, RecyclerView rv, SmartRefreshLayout rvRefreshLayout) {
        this.rootView = rootView;
        this.rv = rv;
        this.rvRefreshLayout = rvRefreshLayout;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
