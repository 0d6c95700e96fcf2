/*
 * Requests a WeChat H5 payment order for a recharge and publishes the outcome to h5WxPayData. The
 * request carries the access token and a timestamp. Success and failure both end in a WrapperBean,
 * so observers read code and msg the same way in either case.
 */
package com.torteren.secondmoveliveproject.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.tencent.RxRetrofitHttp.EasyHttp;
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.torteren.secondmoveliveproject.bean.H5WXPayBean;
import com.torteren.secondmoveliveproject.bean.WrapperBean;

/**
 * Recharge requests; answers arrive in the LiveData fields.
 */
public class RechargeRepository {

    /** The WeChat H5 order: on code 0 its data is an {@link H5WXPayBean}. */
    public final MutableLiveData<WrapperBean> h5WxPayData = new MutableLiveData<>();

    public void requestH5WxPay(String id, String money) {
        EasyHttp.post(BaseNetWorkAllApi.APP_h5WxPay)
                .params("id", id)
                .params("money", money)
                .accessToken(true)
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onSuccess(String s) {
                        Gson gson = new Gson();
                        WrapperBean bean = gson.fromJson(s, WrapperBean.class);
                        // Gson reads the untyped data as maps, so on code 0 it is written back to
                        // JSON and parsed as H5WXPayBean; any other code keeps data as first read.
                        if (bean.code == 0) bean.data = gson.fromJson(gson.toJson(bean.data), H5WXPayBean.class);
                        h5WxPayData.setValue(bean);
                    }

                    @Override
                    public void onError(ApiException e) {
                        // Failures carry only the exception's code and message, and data stays
                        // unset.
                        WrapperBean bean = new WrapperBean();
                        bean.code = e.getCode();
                        bean.msg = e.getMessage();
                        h5WxPayData.setValue(bean);
                    }
                });
    }
}
