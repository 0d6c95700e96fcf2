/*
 * Loads a circle's sign-in information and publishes it to signInInfoData. getSignInInfo passes
 * the caller's params to CircleViewModel.post. Its AnswerCallBack reads the body as a
 * BaseWrapperBean of CircleSignInInfoBean, and CircleViewModel.wrap flattens that before it is
 * set.
 */
package com.torteren.secondmoveliveproject.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.google.gson.reflect.TypeToken;
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi;
import com.torteren.secondmoveliveproject.bean.BaseWrapperBean;
import com.torteren.secondmoveliveproject.bean.WrapperBean;
import com.torteren.secondmoveliveproject.bean.circle.CircleSignInInfoBean;

import java.util.HashMap;

/**
 * A circle's sign-in information; the answer arrives in signInInfoData (data a {@link CircleSignInInfoBean}).
 */
public class CircleSignInViewModel {

    public final MutableLiveData<WrapperBean> signInInfoData = new MutableLiveData<>();

    /** params: userId, groupId. */
    public void getSignInInfo(HashMap<String, Object> params) {
        CircleViewModel.post(BaseNetWorkAllApi.APP_CIRCLE_SIGN_IN_INFO, params, new AnswerCallBack<CircleSignInInfoBean>(new TypeToken<BaseWrapperBean<CircleSignInInfoBean>>() {}) {
            @Override
            public void onAnswer(BaseWrapperBean<CircleSignInInfoBean> answer) {
                // wrap copies code, msg and data unchanged, so observers cast data back to
                // CircleSignInInfoBean.
                signInInfoData.setValue(CircleViewModel.wrap(answer));
            }
        });
    }
}
