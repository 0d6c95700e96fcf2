/*
 * Gives each RecyclerView item a bottom gap of space pixels and gives only the item at layout
 * position 0 an equal top gap, so neighbouring items are separated by one gap instead of two.
 */
package com.torteren.secondmoveliveproject.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int space;

    public SpaceItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.bottom = space;
        // With space 16, item 0 gets 16 above and 16 below, and item 1 gets 0 above and 16 below,
        // which leaves exactly 16 between them.
        if (parent.getChildLayoutPosition(view)==0){
            outRect.top=space;
        }else {
            outRect.top = 0;
        }
    }

}
