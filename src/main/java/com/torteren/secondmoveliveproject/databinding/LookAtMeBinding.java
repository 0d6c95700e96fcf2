/*
 * Builds the screen listing who viewed the user, with a back button and a RecyclerView. inflate
 * reads the layout without a parent and passes it to bind, which reuses the root as llRoot and
 * finds the other two children by id. Any missing child ends in a NullPointerException naming its
 * id, so a returned binding has every field set.
 */
package com.torteren.secondmoveliveproject.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.torteren.secondmoveliveproject.R;

/** Views of activity_look_at_me.xml. */
public final class LookAtMeBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final LinearLayout llRoot;
    public final ImageView ivBack;
    public final RecyclerView rv;

    private LookAtMeBinding(LinearLayout rootView, LinearLayout llRoot, ImageView ivBack, RecyclerView rv) {
        this.rootView = rootView;
        this.llRoot = llRoot;
        this.ivBack = ivBack;
        this.rv = rv;
    }

    public static LookAtMeBinding inflate(LayoutInflater inflater) {
        // With no parent, the root's own layout_ attributes are not applied; the activity's
        // setContentView gives it the window's layout instead.
        return bind(inflater.inflate(R.layout.activity_look_at_me, null, false));
    }

    /** Throws like generated view binding when a view is missing. */
    public static LookAtMeBinding bind(View root) {
        // llRoot needs no lookup because it is the root itself, so both LinearLayout casts act on
        // the same view.
        return new LookAtMeBinding((LinearLayout) root, (LinearLayout) root, (ImageView) find(root, R.id.iv_back), (RecyclerView) find(root, R.id.rv));
    }

    private static View find(View root, int id) {
        View view = root.findViewById(id);
        if (view == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        return view;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
