package com.torteren.secondmoveliveproject.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.RxRetrofitHttp.EasyHttp;
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi;
import com.torteren.secondmoveliveproject.bean.BaseWrapperBean;
import com.torteren.secondmoveliveproject.bean.CircleJoinBean;
import com.torteren.secondmoveliveproject.bean.FindDynamicBean;
import com.torteren.secondmoveliveproject.bean.WrapperBean;
import com.torteren.secondmoveliveproject.bean.circle.CircleBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Circle requests; answers (or the request's error as code and msg) arrive in the LiveData fields.
 */
public class CircleViewModel2 {

    /** A page of users who joined circles. */
    public final MutableLiveData<BaseWrapperBean<ArrayList<CircleJoinBean>>> userList = new MutableLiveData<>();
    /** A page of the circle posts feed. */
    public final MutableLiveData<BaseWrapperBean<ArrayList<FindDynamicBean>>> dynamicList = new MutableLiveData<>();
    /** A page of circles: on code 0 its data is an ArrayList of {@link CircleBean}. */
    public final MutableLiveData<WrapperBean> circleListData = new MutableLiveData<>();

    public void fetchUsers(int page) {
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        post(BaseNetWorkAllApi.APP_CIRCLE_FIND_USERS, params, new AnswerCallBack<ArrayList<CircleJoinBean>>(new TypeToken<BaseWrapperBean<ArrayList<CircleJoinBean>>>() {}) {
            @Override
            public void onAnswer(BaseWrapperBean<ArrayList<CircleJoinBean>> answer) {
                userList.setValue(answer);
            }
        });
    }

    public void fetchDynamics(int page, int pageSize) {
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("pageSize", pageSize);
        post(BaseNetWorkAllApi.APP_CIRCLE_FIND_DYNAMICS, params, new AnswerCallBack<ArrayList<FindDynamicBean>>(new TypeToken<BaseWrapperBean<ArrayList<FindDynamicBean>>>() {}) {
            @Override
            public void onAnswer(BaseWrapperBean<ArrayList<FindDynamicBean>> answer) {
                dynamicList.setValue(answer);
            }
        });
    }

    /** params: userId, page, pageSize and type (1: the circles the user is in). */
    public void getCircleList(HashMap<String, Object> params) {
        post(BaseNetWorkAllApi.APP_CIRCLE_LIST, params, new AnswerCallBack<ArrayList<CircleBean>>(new TypeToken<BaseWrapperBean<ArrayList<CircleBean>>>() {}) {
            @Override
            public void onAnswer(BaseWrapperBean<ArrayList<CircleBean>> answer) {
                WrapperBean bean = new WrapperBean();
                bean.code = answer.code;
                bean.msg = answer.msg;
                bean.data = answer.data;
                circleListData.setValue(bean);
            }
        });
    }

    /** Posts params as JSON, with the signed-in user's token. */
    static void post(String path, Map<String, Object> params, AnswerCallBack<?> callBack) {
        EasyHttp.post(path).upJson(new Gson().toJson(params)).accessToken(true).execute(callBack);
    }
}
