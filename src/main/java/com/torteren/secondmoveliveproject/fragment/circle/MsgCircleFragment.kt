package com.torteren.secondmoveliveproject.fragment.circle

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.databinding.FragmentMsgCircleBinding

/**
 * The circles page: an app bar over the circle discovery feed (MsgCircleFindFragment, a child).
 */
class MsgCircleFragment : Fragment() {

    lateinit var binding: FragmentMsgCircleBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentMsgCircleBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The child outlives this view when the pager drops and re-creates it.
        if (childFragmentManager.findFragmentById(R.id.fl_circle_find) == null) {
            childFragmentManager.beginTransaction().add(R.id.fl_circle_find, MsgCircleFindFragment()).commit()
        }
    }
}
