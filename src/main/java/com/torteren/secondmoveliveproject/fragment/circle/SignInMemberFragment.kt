/*
 * Shows a sign-in summary as the text of the layout's root view, which is a TextView. Subclasses
 * change only the wording, by overriding describe; setSignInInfo may be called before or after the
 * view exists.
 */
package com.torteren.secondmoveliveproject.fragment.circle

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.bean.circle.CircleSignInInfoBean

/**
 * A member's sign-in page: how often the member has signed in (the info comes under "data", later
 * through setSignInInfo).
 */
open class SignInMemberFragment : Fragment() {

    /**
     * Keeps info that was set before the view existed, so onViewCreated can still show it.
     */
    private var info: CircleSignInInfoBean? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_sign_in_info, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Info that was already stored wins over the argument. With neither, the text is left as
        // the layout has it.
        setSignInInfo(info ?: arguments?.getSerializable("data") as CircleSignInInfoBean? ?: return)
    }

    /**
     * Before the view is created, view is null, so only the field is set.
     */
    fun setSignInInfo(data: CircleSignInInfoBean) {
        info = data
        (view as TextView?)?.text = describe(data)
    }

    protected open fun describe(data: CircleSignInInfoBean): String = getString(R.string.circle_sign_in_member, data.mySignInCount)
}
