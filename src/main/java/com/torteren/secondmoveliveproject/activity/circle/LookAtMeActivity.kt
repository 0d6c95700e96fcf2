/*
 * Shows the visitors of a circle. The circle comes in the "data" extra. Its id and the current
 * user's id, with the page and page size, are posted as JSON to the visitor endpoint.
 * CircleViewModel.VisitorListCallback pushes the result into visitorListResult, and onListResult
 * fills the adapter from it.
 */
package com.torteren.secondmoveliveproject.activity.circle

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.torteren.secondmoveliveproject.adapter.circle.LookAtMeAdapter
import com.torteren.secondmoveliveproject.base.BaseActivityNew
import com.torteren.secondmoveliveproject.bean.WrapperBean
import com.torteren.secondmoveliveproject.bean.circle.CircleBean
import com.torteren.secondmoveliveproject.databinding.LookAtMeBinding
import com.torteren.secondmoveliveproject.utils.ToastUtils
import com.torteren.secondmoveliveproject.utils.UserInfoHelper
import com.torteren.secondmoveliveproject.viewmodel.CircleViewModel
import com.tencent.RxRetrofitHttp.EasyHttp
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi

class LookAtMeActivity : BaseActivityNew() {
    private lateinit var binding: LookAtMeBinding
    private lateinit var viewModel: CircleViewModel
    
    private lateinit var adapter: LookAtMeAdapter
    
    private var circle: CircleBean? = null
    /**
     * When page is 1, onListResult replaces the list instead of appending to it. Only page 1 is
     * requested here.
     */
    private var page = 1
    private var pageSize = 20
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        binding = LookAtMeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        fitStatusBar(binding.llRoot)
        
        viewModel = CircleViewModel()
        viewModel.visitorListResult.observe(this) {
            onListResult(it)
        }
        binding.ivBack.setOnClickListener(this::onBackClick)
        adapter = LookAtMeAdapter(this)
        binding.rv.adapter = adapter
        binding.rv.layoutManager = LinearLayoutManager(this)
        val intent = intent
        val serializableExtra = intent.getSerializableExtra("data")
        if (serializableExtra != null) {
            circle = serializableExtra as CircleBean
        }
        val userId = UserInfoHelper.getUserInfo(this).data.id.toString() + ""
        // A "data" extra must have been passed; otherwise circle is null and the !! throws.
        val groupId = circle!!.id.toString() + ""
        // The ids go into the JSON as strings while page and pageSize stay numbers, e.g. groupId
        // "7" but page 1.
        val map = HashMap<String, Any>()
        map["groupId"] = groupId
        map["userId"] = userId
        map["page"] = page
        map["pageSize"] = pageSize
        
        EasyHttp.post(BaseNetWorkAllApi.APP_CIRCLE_VISITOR)
            .upJson(Gson().toJson(map))
            .execute(CircleViewModel.VisitorListCallback(viewModel));
    }
    
    private fun onListResult(bean: WrapperBean) {
        if (bean.code == 0) {
            if (page == 1) {
                // The cast assumes data holds a list, and the adapter keeps that same object as
                // its list.
                adapter.list = bean.data as ArrayList<Any>;
            } else {
                adapter.list.addAll(bean.data as Collection<Any>)
            }
            // Refreshes every row, whether the list was replaced or appended to.
            adapter.notifyDataSetChanged()
        } else {
            ToastUtils.showOnUiThread(bean.msg)
        }
    }
    
    private fun onBackClick(view: View) {
        finish()
    }
}
