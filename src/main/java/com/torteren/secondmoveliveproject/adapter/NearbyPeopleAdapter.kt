/*
 * Shows nearby users as cards with an avatar, a nickname, a weight-and-height line and an age.
 * onCreateViewHolder builds a HomeItemBinding by hand from looked-up views and throws naming the
 * first missing one. onBindViewHolder reads `dataList` at the bound position. Tapping a card opens
 * PersonalDetailsActivity. It opens in "self" mode when the card's userid equals the stored user's
 * id, and in "other" mode with that userid otherwise.
 */
package com.torteren.secondmoveliveproject.adapter

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.activity.PersonalDetailsActivity
import com.torteren.secondmoveliveproject.bean.NearbyPeopleBean
import com.torteren.secondmoveliveproject.databinding.HomeItemBinding
import com.torteren.secondmoveliveproject.utils.ImageLoader
import com.torteren.secondmoveliveproject.utils.UserInfoHelper
import java.util.ArrayList

class NearbyPeopleAdapter(private val act: Activity, var dataList: ArrayList<NearbyPeopleBean.DataBean>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.cssj_item_home, parent, false)
        // Looks up every item view; the first one missing yields its ID for the error
        val missingId: Int = run {
            val ivAvatar = view.findViewById<ImageFilterView>(R.id.iv_avatar) ?: return@run R.id.iv_avatar
            val ivShade = view.findViewById<ImageView>(R.id.iv_shade) ?: return@run R.id.iv_shade
            val llInfo = view.findViewById<LinearLayout>(R.id.ll_info) ?: return@run R.id.ll_info
            val tvAge = view.findViewById<TextView>(R.id.tv_age) ?: return@run R.id.tv_age
            val tvInfo = view.findViewById<TextView>(R.id.tv_info) ?: return@run R.id.tv_info
            // As in the other lookups, a null result makes `run` yield this ID, which leads to the
            // NullPointerException below.
            val tvName = view.findViewById<TextView>(com.wenns.swsx.R.id.tv_name) ?: return@run com.wenns.swsx.R.id.tv_name
            val tvSign = view.findViewById<TextView>(R.id.tv_sign) ?: return@run R.id.tv_sign
            // The cast comes after all lookups, so a missing view is reported before a wrong root
            // type would throw ClassCastException.
            val rootLayout = view as ConstraintLayout
            val binding = HomeItemBinding(rootLayout, ivAvatar, ivShade, llInfo, tvAge, tvInfo, tvName, tvSign)
            // This non-local return from the inline `run` exits onCreateViewHolder, so the throw
            // is skipped.
            return NearbyPeopleViewHolder(binding)
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val binding = (holder as NearbyPeopleViewHolder).binding
        ImageLoader.loadAvatar(dataList[position].usericon,binding.ivAvatar)
        binding.tvName.text = dataList[position].usernick.toString()
        // A null weight or height becomes an empty string. The two are joined by one space, so
        // both null gives " ".
        binding.tvInfo.text = "${dataList[position].tizhong ?: ""} ${dataList[position].shengao ?: ""}"
        // The age is followed by a fixed suffix character.
        binding.tvAge.text = "${dataList[position].age}岁"

        // The click lambda captures `position` from this bind and indexes dataList with it when
        // tapped.
        binding.rootView.setOnClickListener {
            // The stored user info is fetched on every tap, not cached by the adapter.
            if(dataList[position].userid==UserInfoHelper.getUserInfo(act).data.id){
                // Self mode passes no userid extra, only the mode flag.
                act.startActivity(Intent(act,PersonalDetailsActivity::class.java).putExtra("isSelfOrOther","self"))
            }else{
                // In other mode the userid is sent as a string.
                act.startActivity(Intent(act,PersonalDetailsActivity::class.java).putExtra("userid",dataList[position].userid.toString()).putExtra("isSelfOrOther","other"))
            }
        }
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    inner class NearbyPeopleViewHolder(val binding: HomeItemBinding) : RecyclerView.ViewHolder(binding.rootView)

}
