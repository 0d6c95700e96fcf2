package com.torteren.secondmoveliveproject.fragment.circle

import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.bean.circle.CircleSignInInfoBean

/**
 * The circle owner's sign-in page: the circle's sign-ins and members.
 */
class SignInManagerFragment : SignInMemberFragment() {

    override fun describe(data: CircleSignInInfoBean): String =
        getString(R.string.circle_sign_in_manager, data.signInCount, data.memberCount)
}
