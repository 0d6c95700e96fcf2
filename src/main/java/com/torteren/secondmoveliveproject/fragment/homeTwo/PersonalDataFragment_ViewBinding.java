/*
 * Connects PersonalDataFragment's view fields to the views of its inflated layout, and later
 * disconnects them. The constructor looks up each id under the given root view, checks its type,
 * and stores it in the matching field of the fragment. unbind sets those same fields back to null
 * and drops the fragment reference. The assignments here mirror the @BindView ids in the fragment,
 * so a field added or renamed there needs a matching lookup here and a matching null in unbind.
 */
package com.torteren.secondmoveliveproject.fragment.homeTwo;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torteren.secondmoveliveproject.R;
import com.torteren.secondmoveliveproject.utils.StateLayout;

public class PersonalDataFragment_ViewBinding implements Unbinder {
    /**
     * The bound fragment. It becomes null after unbind, and that is how a second unbind call is
     * detected.
     */
    private PersonalDataFragment target;

    /**
     * Every lookup is required: a missing id, or a view of another type, makes ButterKnife throw
     * with the quoted field name in its message. Fields assigned before the failing lookup keep
     * their values.
     */
    public PersonalDataFragment_ViewBinding(PersonalDataFragment personalDataFragment, View view) {
        this.target = personalDataFragment;
        personalDataFragment.recy_info = Utils.findRequiredViewAsType(view, R.id.recy_info, "field 'recy_info'", RecyclerView.class);
        personalDataFragment.recyc_liwu_view = Utils.findRequiredViewAsType(view, R.id.recyc_liwu_view, "field 'recyc_liwu_view'", RecyclerView.class);
        personalDataFragment.tv_ziliaoOne = Utils.findRequiredViewAsType(view, R.id.tv_ziliaoOne, "field 'tv_ziliaoOne'", TextView.class);
        personalDataFragment.tv_ziliaoTwo = Utils.findRequiredViewAsType(view, R.id.tv_ziliaoTwo, "field 'tv_ziliaoTwo'", TextView.class);
        personalDataFragment.tv_ziliaothree = Utils.findRequiredViewAsType(view, R.id.tv_ziliaothree, "field 'tv_ziliaothree'", TextView.class);
        personalDataFragment.tv_xingzuo = Utils.findRequiredViewAsType(view, R.id.tv_xingzuo, "field 'tv_xingzuo'", TextView.class);
        personalDataFragment.tv_shengao = Utils.findRequiredViewAsType(view, R.id.tv_shengao, "field 'tv_shengao'", TextView.class);
        personalDataFragment.tvAddress = Utils.findRequiredViewAsType(view, R.id.tvAddress, "field 'tvAddress'", TextView.class);
        personalDataFragment.tvAccount = Utils.findRequiredViewAsType(view, R.id.tvAccount, "field 'tvAccount'", TextView.class);
        personalDataFragment.tvIncome = Utils.findRequiredViewAsType(view, R.id.tvIncome, "field 'tvIncome'", TextView.class);
        personalDataFragment.tvEducation = Utils.findRequiredViewAsType(view, R.id.tvEducation, "field 'tvEducation'", TextView.class);
        personalDataFragment.tv_zhiye = Utils.findRequiredViewAsType(view, R.id.tv_zhiye, "field 'tv_zhiye'", TextView.class);
        // The field name stateLayout differs from the id state_layout, and the message names the
        // field rather than the id.
        personalDataFragment.stateLayout = Utils.findRequiredViewAsType(view, R.id.state_layout, "field 'stateLayout'", StateLayout.class);
        personalDataFragment.recyclerviewAuth = Utils.findRequiredViewAsType(view, R.id.recyclerviewAuth, "field 'recyclerviewAuth'", RecyclerView.class);
        personalDataFragment.tvCopyAccount = Utils.findRequiredViewAsType(view, R.id.tvCopyAccount, "field 'tvCopyAccount'", TextView.class);
        personalDataFragment.rvPhoto = Utils.findRequiredViewAsType(view, R.id.rv_photo, "field 'rvPhoto'", RecyclerView.class);
        personalDataFragment.clCircle = Utils.findRequiredViewAsType(view, R.id.cl_circle, "field 'clCircle'", ConstraintLayout.class);
        personalDataFragment.tvCircleNick = Utils.findRequiredViewAsType(view, R.id.tv_circle_nick, "field 'tvCircleNick'", TextView.class);
        personalDataFragment.tvCircleDynamic = Utils.findRequiredViewAsType(view, R.id.tv_circle_dynamic, "field 'tvCircleDynamic'", TextView.class);
        personalDataFragment.ivCircleCover = Utils.findRequiredViewAsType(view, R.id.iv_circle_cover, "field 'ivCircleCover'", ImageFilterView.class);
    }

    /**
     * Clears every view field so that the fragment keeps no views once its layout is gone. Code
     * that runs later, such as the gift reply, must null-check these fields, as it does for
     * stateLayout.
     */
    @Override
    public void unbind() {
        PersonalDataFragment personalDataFragment = this.target;
        if (personalDataFragment != null) {
            // target is cleared first, so any later unbind call finds null and ends in the
            // exception below.
            this.target = null;
            personalDataFragment.recy_info = null;
            personalDataFragment.recyc_liwu_view = null;
            personalDataFragment.tv_ziliaoOne = null;
            personalDataFragment.tv_ziliaoTwo = null;
            personalDataFragment.tv_ziliaothree = null;
            personalDataFragment.tv_xingzuo = null;
            personalDataFragment.tv_shengao = null;
            personalDataFragment.tvAddress = null;
            personalDataFragment.tvAccount = null;
            personalDataFragment.tvIncome = null;
            personalDataFragment.tvEducation = null;
            personalDataFragment.tv_zhiye = null;
            personalDataFragment.stateLayout = null;
            personalDataFragment.recyclerviewAuth = null;
            personalDataFragment.tvCopyAccount = null;
            personalDataFragment.rvPhoto = null;
            personalDataFragment.clCircle = null;
            personalDataFragment.tvCircleNick = null;
            personalDataFragment.tvCircleDynamic = null;
            personalDataFragment.ivCircleCover = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
